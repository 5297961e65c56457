/*
 * Shows a full-screen confirmation dialog whose title, message and button labels come from the
 * fragment arguments, read in initToolbar. The OK button hands the file-name field to
 * ChapterClickHandler. The no, middle and back buttons go through DialogButtonListener with ids 1,
 * 2 and DEFAULT_ID, and the delete menu item reports "delete" to the RequestCallback before
 * closing. While attached, the fragment is the host activity's back-pressed callback, and run() is
 * the shared close path.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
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

public class ConfirmDialogFragment extends BaseImmersiveFragment implements Task {

    /**
     * Id passed to DialogButtonListener for the toolbar's navigation button; the no and middle
     * buttons use 1 and 2.
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Filled from the argument keys title, content, ok and no when initToolbar runs; if
     * getArguments() is null they keep whatever was set before.
     */
    public String title; public String content;
    public String okText; public String noText;
    public  String midText;
    /**
     * Read from the addMid argument, which getBoolean turns into false when the key is absent; it
     * decides whether the middle button is visible or GONE.
     */
    public Boolean addMid;
    public RequestCallback listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_message;
    }

    public ConfirmDialogFragment(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        if (AppSettings.deepText) {
            bar.statusBarDarkFont(true).titleBar(R.id._toolBar);
        }else {
            bar.titleBar(R.id._toolBar);
        }
        // Keyboard handling stays on while the dialog is open; run() switches it off again before
        // the fragment is popped.
        bar.keyboardEnable(true);
        bar.transparentBar();
        bar.init();
    }

    @Override
    public void initToolbar() {
            Bundle args = getArguments();
            if (args != null) {
                title = args.getString("title");
                content = args.getString("content");
                okText = args.getString("ok");
                noText = args.getString("no");
                midText = args.getString("mid");
                addMid = args.getBoolean("addMid");
            }
            Toolbar toolBar = rootView.findViewById(R.id.dialog_toolbar);
            toolBar.setTitle(title);
            if (AppSettings.deepText) {
                toolBar.setTitleTextColor(activity.getResources().getColor(R.color.toolbar_color));
                // deepText selects which menu resource is inflated.
                toolBar.inflateMenu(R.menu.dialog_menu_c);
            }else {
                toolBar.inflateMenu(R.menu.dialog_menu);
            }


            toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The delete case reports to the listener first and then closes through run().
                    // Every item returns true, so the click counts as handled.
                    switch (item.getItemId()) {
                        case R.id.delete:
                            listener.onSuccess("delete");
                            run();
                        default:
                            break;
                    }
                    return true;
                }
            });
        toolBar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.back, activity, AppSettings.deepText));
        toolBar.setNavigationOnClickListener(new DialogButtonListener(this, DEFAULT_ID));
        View v_cancel = rootView.findViewById(R.id._cancel);
            // The _cancel view closes the dialog straight through run(), without notifying the
            // listener.
            v_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    run();
                }
            });

            Button ok = rootView.findViewById(R.id.okBtn);
            TextView textView = rootView.findViewById(R.id.dialogContent);
            textView.setText(content);
            EditText fileEdit = rootView.findViewById(R.id.fileNameEdit);
            Button no = rootView.findViewById(R.id.noBtn);
            Button mid = rootView.findViewById(R.id.midBtn);
            CardView cardView = rootView.findViewById(R.id.card_view_btn);
            NavigationBarHelper.applyBottomMarginForLinear(activity, cardView, 25);
            ok.setText(okText);
            no.setText(noText);
            mid.setText(midText);
            if (addMid) {
                mid.setVisibility(View.VISIBLE);
            } else {
                mid.setVisibility(View.GONE);
            }

            // OK is handled by ChapterClickHandler, which gets this fragment and the file-name
            // EditText from the layout.
            ok.setOnClickListener(new ChapterClickHandler(this, fileEdit));

            no.setOnClickListener(new DialogButtonListener(this, 1));

            mid.setOnClickListener(new DialogButtonListener(this, 2));
        }


    /**
     * Registers this fragment as the activity's back-pressed callback and sets interceptBack;
     * onDetach clears both, so a detached fragment is not left registered.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }
    @Override
    public void onDetach () {
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    /**
     * Close path shared by cancel and delete: it turns keyboard handling off and hides the
     * keyboard before popBackStack removes this fragment.
     */
    @Override
    public void run() {
        ImmersionBar.with(this).keyboardEnable(false).init();
        DialogHelper.hideKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }
}
