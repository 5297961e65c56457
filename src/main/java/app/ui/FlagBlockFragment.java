/*
 * Edits the flag_block preference in a full-screen form. initToolbar loads the stored value from
 * the libvSettings preferences into the input field and gives the same SharedPrefsEditor to
 * ChapterClickHandler, which handles the submit button. Navigation and cancel both go through
 * DelegateClickListener, with ids INITIAL_VALUE and 1. While attached, the fragment is the
 * activity's back-pressed callback. run() closes it by popping the back stack and posting a
 * CloseTheKeyBoard SyncEntry on the default EventBus.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import app.animation.SharedPrefsEditor;
import app.animation.TranslateAnimationFactory;
import app.chapter.ChapterClickHandler;
import app.core.Task;
import app.data.DialogHelper;
import app.data.NavigationBarHelper;
import org.greenrobot.eventbus.EventBus;
import app.markdown.tools.AppSettings;
import app.page.BaseImmersiveFragment;
import app.sync.SyncEntry;

public class FlagBlockFragment extends BaseImmersiveFragment implements Task {
    /**
     * Id given to DelegateClickListener for the toolbar navigation button; the cancel view uses 1.
     */
    public static final int INITIAL_VALUE = 0;

    public TextInputLayout titleLayout;
    public EditText input;
    public Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flag_edit;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);

            // Dark status-bar icons only when deepText is on. In both branches the toolbar is
            // placed below the status bar.
            if (AppSettings.deepText) {
                bar.statusBarDarkFont(true).titleBar(R.id._toolBar);
            }else {
                bar.titleBar(R.id._toolBar);
            }

        // Keyboard handling stays on while the form is open and is turned off in run().
        bar.keyboardEnable(true);
        bar.transparentBar();
        bar.init();
    }

    @Override
    public void initToolbar() {

        // The inherited title is set before super.initToolbar() is called. The inherited toolbar
        // is only touched after that call.
        title = getString(R.string.flag_block_tag);
        super.initToolbar();



        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(activity.getResources().getColor(R.color.toolbar_color));
        }
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.back, activity, AppSettings.deepText));
        toolbar.setNavigationOnClickListener(new DelegateClickListener(this, INITIAL_VALUE));

        View cancelInputButton = rootView.findViewById(R.id._cancel);
        input = rootView.findViewById(R.id.flag_block_input);
        titleLayout = rootView.findViewById(R.id.flag_block_layout);
        submitButton = rootView.findViewById(R.id.btn_submit);
        SharedPrefsEditor editor = new SharedPrefsEditor(activity, "libvSettings");
        // The field starts empty when nothing is stored, and the extra null check keeps setText
        // from receiving null.
        String flag_block = editor.preferences.getString("flag_block", "");
        if (flag_block == null) flag_block = "";
        input.setText(flag_block);

        // Submit is given the same editor that the stored value was read from above.
        submitButton.setOnClickListener(new ChapterClickHandler(this, editor));
        CardView cardView = rootView.findViewById(R.id.card_view_btn);
        NavigationBarHelper.applyBottomMarginForLinear(activity, cardView, 25);
        cancelInputButton.setOnClickListener(new DelegateClickListener(this, 1));
        TranslateAnimationFactory factory = new TranslateAnimationFactory();
        Animation titleAnimation = factory.createTranslateAnimation(0, 0, 200, 0, 700);

        titleLayout.setAnimation(titleAnimation);
        // With setHasOptionsMenu(true), onCreateOptionsMenu is called for this fragment, and its
        // menu.clear() empties the options menu while the form is shown.
        setHasOptionsMenu(true);




    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    /**
     * Closing pops this fragment off the back stack and then posts a CloseTheKeyBoard SyncEntry on
     * the default EventBus. Unlike the confirm dialog, it does not call hideKeyboard itself.
     */
    @Override
    public void run() {
        ImmersionBar.with(this).keyboardEnable(false).init();
        activity.getSupportFragmentManager().popBackStack();
        EventBus.getDefault().post(new SyncEntry("CloseTheKeyBoard", 0, 0, "", "", "", "", "", 0, ""));
    }
}
