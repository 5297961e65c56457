/*
 * Holds the login and VIP checks plus the UI handler that the request threads use to toast
 * results. isVip() reads the VIP field of a fresh LibvUser. verifyLogin asks PageApi for the
 * user's info, using the code saved in SharedPreferences. Depending on the reply, it logs the user
 * out or disables features once the stored expiry date has passed. The message field holds the
 * text the handler shows for message 4.
 */
package app.animation;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.RequestCallback;

import app.data.DialogHelper;

public class VipManager {
    public String message = "";

    /**
     * A VIP value of null, an empty string or the literal text null all count as not VIP.
     */
    public static boolean isVip() {
        LibvUser user = new LibvUser();
        return user.getVIP() != null && !user.getVIP().contentEquals("") && !user.getVIP().contentEquals("null");
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    DialogHelper.showToastResource(R.string.failed);
                    break;
                }
                case 4: {
                    DialogHelper.showToastMessage(message);
                    break;
                }
            }
        }
    };

    public void verifyLogin(AppCompatActivity activity) {
        LibvUser user = new LibvUser();
        // Worked out before the request, so onFailure can log out a user whose VIP value is set
        // but differs from their object id.
        final boolean countlate = isVip() && !user.getVIP().contentEquals(user.getObjectId());
        // 验证登录状态
        if (user.isLogin()) {
            // A separate VipManager is created only to read the saved code; nothing is requested
            // when the user is not logged in.
            new PageApi().getUserInfo(user.getUsername(), new VipManager().getSavedCode(activity), new RequestCallback() {
                @Override
                public void onSuccess(String... resp) {
                    // The VIP check is repeated on success; a VIP value that differs from the
                    // object id logs the user out with the invalid toast, otherwise the expiry
                    // date is checked.
                    if (isVip() && !user.getVIP().contentEquals(user.getObjectId())) {
                        user.logOut();
                        DialogHelper.showToastResource(R.string.invalid);
                    } else {
                        if (user.getTime() != null && !user.getTime().contentEquals("")) {
                            String dateString = user.getTime();
                            Logger.log(dateString, "dateString");

                            // 定义日期格式化模式
                            String pattern = "yyyy-MM-dd";
                            Logger.log(pattern, "pattern");

                            // 创建 SimpleDateFormat 对象使用指定的模式
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

                            // Starts as the current time and keeps that value if parsing fails.
                            Date date = new Date();
                            try {
                                // 将日期字符串解析成 Date 对象
                                date = sdf.parse(dateString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Logger.checkNotNull(date);
                            // A parsed yyyy-MM-dd date is midnight at the start of that day, so a
                            // stored date equal to today is already earlier than now and closes
                            // the features.
                            if (date.getTime() < new Date().getTime()) user.closeFun();
                        }
                    }
                }

                @Override
                public void onFailure(String... resp) {
                    if (countlate) {
                        user.logOut();
                        DialogHelper.showToastResource(R.string.invalid);
                    }
                }
            });
        }
    }

    /**
     * Returns the string stored under key code in the libvUser preferences, or an empty string
     * when none is stored.
     */
    public String getSavedCode(AppCompatActivity activity) {
        SharedPreferences sp = activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        sp.edit();
        String savedCode = sp.getString("code", "");
        if (savedCode == null) savedCode = "";
        return savedCode;
    }
}
