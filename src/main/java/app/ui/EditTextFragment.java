/*
 * Full-screen text editor shown as a fragment. It reads its title, starting text and a description
 * from the arguments, and fills the toolbar and input. The submit button sends the text plus the
 * description to the callback; the clear menu item sends onFailure(""); the two close buttons send
 * nothing. While it is attached, the host BaseActivity routes Back to this fragment, and onDetach
 * undoes that.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import model.RequestCallback;
import app.core.Task;

import app.data.DialogHelper;
import app.data.NavigationBarHelper;

/**
 * Full-screen text input. The result goes to the RequestCallback, and run() is the single close path
 * used by every button, the clear menu item and back handling.
 */
public class EditTextFragment extends BaseImmersiveFragment implements Task {
    public final RequestCallback callback;
    public static final int DEFAULT_TYPE=0;
    /**
     * These three stay null when there are no arguments: the toolbar then has no title, the input
     * starts empty and onSuccess gets a null description.
     */
    public String titleText;
    public String content;
    public String description;

    @Override
    public void run() {
        // Turns off the keyboard handling that initImmersionBar enabled, so it does not outlive
        // this screen.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
        DialogHelper.hideKeyboard(activity);
        // popBackStack removes the top back-stack entry, so this only closes the fragment if its
        // transaction was the last one added to the back stack.
        activity.getSupportFragmentManager().popBackStack();
    }

    public EditTextFragment(RequestCallback result) {
        this.callback = result;
    }


    @Override
    public void initImmersionBar() {

        ImmersionBar bar = ImmersionBar.with(this);
        // deepText selects dark status-bar icons; the status view gets title-bar padding either
        // way.
        if (AppSettings.deepText) {
            bar.statusBarDarkFont(true).titleBar(R.id.status);
        } else {
            bar.titleBar(R.id.status);
        }

        // Lets the bar library shift the layout when the soft keyboard opens.
        bar.keyboardEnable(true);
        bar.transparentBar();
        bar.init();

    }

    @Override
    public void initToolbar() {
        Bundle args = getArguments();
        if (args != null) {
            titleText = args.getString("title");
            content = args.getString("text1");
            description = args.getString("text2");

        }
        Toolbar tb = rootView.findViewById(R.id.toolbar);
        tb.setTitle(titleText);
        // deepText gives a white title and the grey menu variant.
        if (AppSettings.deepText) {
            tb.setTitleTextColor(activity.getResources().getColor(R.color.white));
            tb.inflateMenu(R.menu.menu_tasks_grey);
        } else {
            tb.inflateMenu(R.menu.menu_tasks);
        }
        tb.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Only the clear item acts; every other item is consumed with no effect.
                if (id == R.id.menu_clear) {
                    callback.onFailure("");
                    run();
                }
                return true;
            }
        });
        tb.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.chevron_left, activity, AppSettings.deepText));
        tb.setNavigationOnClickListener(new NavClickListener(this));
        EditText input = rootView.findViewById(R.id.editText1);
        input.setText(content);
        input.requestFocus();
        Button searchButton = rootView.findViewById(R.id.to_toolbar_f_btn);
        Button button = rootView.findViewById(R.id.dialog_title_bar_share_btn2);
        CardView cardView = rootView.findViewById(R.id.card_share_group);
        NavigationBarHelper.applyBottomMarginForLinear(activity, cardView, 25);


        // Both close buttons close without calling the callback.
        rootView.findViewById(R.id.dialog_title_bar_close_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a fully empty input is ignored, and the screen stays open; whitespace such
                // as "  " is passed on.
                if (input.getText().toString().contentEquals("")) return;

                callback.onSuccess(input.getText().toString(), description);


                run();
            }
        });
    }

    /**
     * interceptBack makes the host activity give Back presses to backPressedCallback, which is
     * this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;


    }

    /**
     * Cleared so the activity stops sending Back to a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.text_lines;
    }
}
