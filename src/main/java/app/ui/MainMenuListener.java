package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.DataBaseResult;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.List;
import java.util.Objects;

import app.core.DataBaseCallback;

import app.data.DialogHelper;

/**
 * Handles toolbar menu clicks and also acts as a database callback that appends a further page of
 * results.
 */
public final class MainMenuListener implements DataBaseCallback, Toolbar.OnMenuItemClickListener {
    public final MarkFragment owner;

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        onMenuItemClick$lambda$3(this.owner, it);
        // This always returns false, even for items handled above.
        return false;
    }

    @Override
    public void onResult(DataBaseResult it) {
        onResult$lambda$1(this.owner, it);
    }

    public MainMenuListener(MarkFragment owner, int kind) {
        this.owner = owner;
    }

    private static void onResult$lambda$1(MarkFragment this$0, DataBaseResult it) {
        Objects.requireNonNull(this$0);
        // Only code 200 is used; any other code leaves the list and the load-more view unchanged.
        if (it.getCode() == 200) {
            List bookList = (List) it.getData().get("data");
            // An empty page leaves the load-more view as it is.
            if (bookList.size() != 0) {
                this$0.pullLoadMoreView.setVisibility(View.VISIBLE);
                this$0.adapter.addItems(bookList, this$0.isReverseOrder);
            }
        }
    }

    private static void onMenuItemClick$lambda$3(MarkFragment this$0, MenuItem item) {
        Objects.requireNonNull(this$0);
        if (item.getItemId() == R.id.menu_search) {
            DialogHelper.showChoiceDialog(this$0.activity, "search_content", this$0.getString(R.string.search_title), this$0.getString(R.string.search_hint), 40);
        } else if (item.getItemId() == R.id.my_account) {
            Intent accountIntent = new Intent(this$0.activity, OtherActivity.class);
            // A fresh LibvUser is built only to read the login state, which decides whether the
            // login page or the user page opens.
            LibvUser user = new LibvUser();
            if (!user.isLogin()) {
                accountIntent.putExtra("fragment", "loginPage");
            } else {
                accountIntent.putExtra("fragment", "userPage");
            }
            this$0.activity.startActivity(accountIntent);
        } else if (item.getItemId() == R.id.menu_settings) {
            Intent intent = new Intent(this$0.activity, OtherActivity.class);
            intent.putExtra("fragment", "settingPage");
            this$0.activity.startActivity(intent);
        } else if (item.getItemId() == R.id.menu_feedback) {
            // Without a mail app, startActivity throws ActivityNotFoundException, so a toast is
            // shown instead.
            try {
                Intent mailIntent = new Intent("android.intent.action.SENDTO");
                mailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                mailIntent.putExtra("android.intent.extra.SUBJECT", this$0.activity.getString(R.string.feedback_subject));
                this$0.startActivity(mailIntent);
            } catch (Exception e) {
                DialogHelper.showActivityToast(this$0.activity, this$0.activity.getString(R.string.no_mail_app));
            }
        } else if (item.getItemId() == R.id.menu_rate) {
            try {
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                // On Huawei devices the intent is limited to the Huawei market package.
                if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                    marketIntent.setPackage("com.huawei.appmarket");
                }
                marketIntent.setData(Uri.parse("market://details?id=" + this$0.activity.getPackageName()));
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this$0.startActivity(marketIntent);
            } catch (Exception e) {
                DialogHelper.showActivityToast(this$0.activity, this$0.getString(R.string.no_market_app));
            }
        } else if (item.getItemId() == R.id.menu_default) {
            Uri uri = Uri.parse("https://homepage.example");
            Intent intentOpenBrowser = new Intent("android.intent.action.VIEW", uri);
            this$0.startActivity(intentOpenBrowser);
        } else if (item.getItemId() == R.id.menu_about) {
            Intent aboutIntent = new Intent(this$0.activity, OtherActivity.class);
            aboutIntent.putExtra("fragment", "aboutPage");
            this$0.activity.startActivity(aboutIntent);
        }
    }
}
