/*
 * Shows an option dialog inside a fragment. initToolbar reads the title, content and three button
 * labels from the arguments Bundle, fills the layout and wires the click handlers. run() hides the
 * keyboard and pops the back stack to close the dialog. Between onAttach and onDetach the fragment
 * is the hosting BaseActivity's backPressedCallback, with interceptBack set.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;

import model.RequestCallback;
import app.core.Task;

import app.data.DialogHelper;
import app.data.NavigationBarHelper;

/**
 * OptionDialogFragment - 选项对话框
 */

public class OptionDialogFragment extends BaseImmersiveFragment implements Task {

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

    public OptionDialogFragment(RequestCallback callback) {

        this.callback = callback;

    }

    @Override
    public void initToolbar() {

        Bundle arguments = getArguments();

        // With no arguments the fields keep their current values; nothing here supplies defaults.
        if (null != arguments) {

            dialogTitle = arguments.getString("title");
            content = arguments.getString("content");
            okText = arguments.getString("ok");
            noText = arguments.getString("no");
            midText = arguments.getString("mid");
            // Bundle.getBoolean yields false for a missing key, so the middle button stays hidden
            // unless "addMid" is set true.
            addMid = arguments.getBoolean("addMid");
        }

        //获取该 Fragment 里面的 toolbar
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        toolbar.setTitle(dialogTitle);

        // With deepText on, the title turns white, and the close icon below is tinted using the
        // same flag.
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(activity.getResources().getColor(R.color.colorWhite));
        }

        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_action_close, activity, AppSettings.deepText));


        // 获取图标的点击事件
        toolbar.setNavigationOnClickListener(new DialogClickListener(this, 0));

        // Tapping the shadow area around the card closes the dialog through run(), without
        // reporting any choice.
        rootView.findViewById(R.id.shadow_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                OptionDialogFragment.this.run();
            }

        });

        TextView ok = rootView.findViewById(R.id.ok);

        TextView contentText = rootView.findViewById(R.id.content);

        contentText.setText(content);

        TextView no = rootView.findViewById(R.id.no);
        TextView mid = rootView.findViewById(R.id.mid);
        CardView common = rootView.findViewById(R.id.common);
        CardView submit = rootView.findViewById(R.id.submit);

        //判断底部导航栏高屏
        NavigationBarHelper.applyBottomMarginForLinear(activity,submit, 25);

        ok.setText(okText);
        no.setText(noText);
        mid.setText(midText);

        // This card is only ever made visible here; when addMid is false it keeps whatever
        // visibility the layout gives it.
        if (addMid) {
            common.setVisibility(View.VISIBLE);
        }

        // Indices tell the buttons apart: 0 is the toolbar close icon, 1 is ok, 2 is no and 3 is
        // mid.
        ok.setOnClickListener(new DialogClickListener(this, 1));

        no.setOnClickListener(new DialogClickListener(this, 2));

        mid.setOnClickListener(new DialogClickListener(this, 3));

    }

    //设置点击返回键逻辑
    @Override
    public void run() {

        DialogHelper.hideKeyboard(activity);
        // Removes this dialog only if its transaction was added to the back stack.
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * The cast requires the host to be a BaseActivity; onDetach resets both fields, so the two
     * methods must stay in step.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        //回调
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    public void onDetach() {
        super.onDetach();
        //回调销毁
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public int getLayoutId() {
        // The layout must provide every id looked up in initToolbar, since those results are used
        // without null checks.
        return R.layout.fragment_option;
    }

}
