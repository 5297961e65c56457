/*
 * A full-screen dialog fragment with a title, a message, a text field and up to three buttons, all
 * set from its arguments bundle when initToolbar runs. While attached, it registers itself as the
 * activity's back handler. Back and taps on the shade both call run(), which undoes the keyboard
 * setting of initImmersionBar, hides the keyboard and pops the back stack. The OK button passes
 * the fragment and the input field to ChapterClickHandler. The no and mid buttons report through
 * the callback given to the constructor.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import app.markdown.tools.AppSettings;

import app.chapter.ChapterClickHandler;

import app.page.BaseImmersiveFragment;

import model.RequestCallback;
import app.core.Task;

import app.data.DialogHelper;
import app.data.NavigationBarHelper;

/**
 * InputDialogFragment - 带输入框的消息对话框
 */

public class InputDialogFragment extends BaseImmersiveFragment implements Task {
    // 初始化模式
    public static final int INITIAL_MODE = 0;

    /**
     * Receives "no" or "mid" from ButtonClickListener after the dialog is closed.
     */
    public RequestCallback callback;
    /**
     * 设置标题
     */
    public String dialogTitle;
    /**
     * 设置内容文本
     */
    public String content;
    /**
     * 设置“确定”按钮的标题
     */
    public String okText;
    /**
     * 设置“不”按钮的标题
     */
    public String noText;
    /**
     * 设置“中”按钮的标题
     */
    public String midText;
    /**
     * 是否添加“中”按钮
     */
    public Boolean addMid;

    //设置点击返回键逻辑
    @Override
    public void run() {

        // This is turned off first so the adjustment enabled in initImmersionBar does not stay
        // active after the dialog leaves. popBackStack is asynchronous, so the fragment is still
        // attached when this returns.
        ImmersionBar.with(this).keyboardEnable(false).init();
        DialogHelper.hideKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Only callback is set here. Every other field is filled from the arguments in initToolbar, so
     * arguments must be attached before initToolbar runs.
     */
    public InputDialogFragment(RequestCallback callback) {

        this.callback = callback;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Both branches pad top_view below the status bar. Only the font setting differs.
        if (AppSettings.deepText) {
            immersionBar.statusBarDarkFont(true).titleBar(R.id.top_view);
        } else {
            immersionBar.titleBar(R.id.top_view);
        }

        // Lets the layout adjust for the soft keyboard so the input field stays reachable. run()
        // turns this off again.
        immersionBar.keyboardEnable(true);
        // transparentBar lets the card draw behind the system bars, and init applies all the
        // settings chained above.
        immersionBar.transparentBar();
        immersionBar.init();
    }

    @Override
    public void initToolbar() {

        Bundle arguments = getArguments();

        // Arguments must be supplied. Without them addMid stays null and unboxing it below throws.
        // A missing "addMid" key reads as false.
        if (null != arguments) {

            // A missing string key gives null, which leaves that title or button text blank.
            dialogTitle = arguments.getString("title");
            content = arguments.getString("content");
            okText = arguments.getString("ok");
            noText = arguments.getString("no");
            midText = arguments.getString("mid");
            addMid = arguments.getBoolean("addMid");
        }

        //获取该 Fragment 里面的 toolbar
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        toolbar.setTitle(dialogTitle);

        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(activity.getResources().getColor(R.color.colorWhite));
        }

        // The close icon is tinted by the same text-mode flag that picks the title colour above.
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_action_close, activity, AppSettings.deepText));


        // 获取图标的点击事件
        toolbar.setNavigationOnClickListener(new ButtonClickListener(this, 0));

        // Tapping the shade outside the card closes the dialog just as back does.
        rootView.findViewById(R.id.shadow_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                InputDialogFragment.this.run();
            }

        });

        Button ok = rootView.findViewById(R.id.ok);

        TextView contentText = rootView.findViewById(R.id.content);

        contentText.setText(content);

        EditText inputEdit = rootView.findViewById(R.id.autoEdit);

        Button no = rootView.findViewById(R.id.no);
        Button mid = rootView.findViewById(R.id.mid);
        CardView submit = rootView.findViewById(R.id.submit);
        //判断底部导航栏高屏
        NavigationBarHelper.applyBottomMarginForLinear(activity,submit, 25);
        ok.setText(okText);
        no.setText(noText);
        mid.setText(midText);

        // The mid button is shown or hidden explicitly on every init.
        if (addMid) {
            mid.setVisibility(View.VISIBLE);
        } else {
            mid.setVisibility(View.GONE);
        }

        // OK is handled by ChapterClickHandler with the input field. No and mid go through
        // ButtonClickListener indices 1 and 2.
        ok.setOnClickListener(new ChapterClickHandler(this, inputEdit));

        no.setOnClickListener(new ButtonClickListener(this, 1));

        mid.setOnClickListener(new ButtonClickListener(this, 2));


    }

    /**
     * Registers this fragment as the target of back presses. getActivity() must be a BaseActivity,
     * or the cast throws ClassCastException.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        //回调
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    /**
     * Undoes onAttach, so back presses return to the activity's default handling once the dialog
     * has left.
     */
    public void onDetach() {
        super.onDetach();
        //回调销毁
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public int getLayoutId() {
        // fragment_content must contain every id looked up in initToolbar. A missing one makes
        // findViewById return null, and the setup then throws.
        return R.layout.fragment_content;
    }

}
