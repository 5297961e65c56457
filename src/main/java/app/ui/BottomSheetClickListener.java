package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

import app.animation.SharedPrefsEditor;
import app.data.DialogHelper;
import app.markdown.tools.AppSettings;
import app.sync.MessageBundle;

import org.greenrobot.eventbus.EventBus;

/**
 * One listener class serves several bottom-sheet entries, selected by option. Every case dismisses
 * the dialog after acting.
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    public final int option;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public BottomSheetClickListener(MainActivity activity, BottomSheetDialog dialog, int option) {
        this.option = option;
        // Both fields are assigned whatever option is.
        switch (option) {
            default:
                this.activity = activity;
                this.dialog = dialog;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            // Cases 0, 1, 6 and the default all pass the clicked view to editorFragment.handleClick.
            case 0:
                MainActivity activity = this.activity;
                BottomSheetDialog dialog = this.dialog;
                EditorHost contentPanel = activity.editorFragment;
                contentPanel.handleClick(view);
                dialog.dismiss();
                return;

            case 1:
                MainActivity mainActivity = this.activity;
                BottomSheetDialog dialogHandle = this.dialog;
                EditorHost contentPanel2 = mainActivity.editorFragment;
                contentPanel2.handleClick(view);
                dialogHandle.dismiss();
                return;

            case 2:
                BottomSheetDialog dialogHandle2 = this.dialog;
                EventBus.getDefault().post(new MessageBundle("to_md", ""));
                dialogHandle2.dismiss();
                return;

            case 3:
                BottomSheetDialog dialogHandle3 = this.dialog;
                EventBus.getDefault().post(new MessageBundle("to_txt", ""));
                dialogHandle3.dismiss();
                return;

            case 4:
                MainActivity mainActivity4 = this.activity;
                BottomSheetDialog dialogHandle4 = this.dialog;
                SharedPrefsEditor sharedPrefsEditor = mainActivity4.settings;
                // With "preFirst" set, setCurrentItem gets page 1, otherwise page 0. Case 7 uses the
                // opposite pages.
                if (sharedPrefsEditor.preferences.getBoolean("preFirst", false)) {
                    ViewPager2 viewPager2 = mainActivity4.viewPager;
                    viewPager2.setCurrentItem(1, true);
                } else {
                    ViewPager2 viewPager22 = mainActivity4.viewPager;
                    viewPager22.setCurrentItem(0, true);
                }
                dialogHandle4.dismiss();
                return;

            case 5:
                MainActivity mainActivity5 = this.activity;
                BottomSheetDialog dialogHandle5 = this.dialog;
                // The toast is chosen from swipeLocked before it flips.
                if (mainActivity5.swipeLocked) {
                    DialogHelper.showToastMessage(mainActivity5.getString(R.string.pager_swipe_on));
                } else {
                    DialogHelper.showToastMessage(mainActivity5.getString(R.string.pager_swipe_off));
                }
                // toggle swiping between the pages
                ViewPager2 viewPager23 = mainActivity5.viewPager;
                // Input is set from the old value. A true swipeLocked enables swiping and leaves
                // swipeLocked false, so the next click disables it.
                viewPager23.setUserInputEnabled(mainActivity5.swipeLocked);
                mainActivity5.swipeLocked = !mainActivity5.swipeLocked;
                dialogHandle5.dismiss();
                return;

            case 6:
                MainActivity mainActivity6 = this.activity;
                BottomSheetDialog dialogHandle6 = this.dialog;
                EditorHost contentPanel3 = mainActivity6.editorFragment;
                contentPanel3.handleClick(view);
                dialogHandle6.dismiss();
                return;

            case 7:
                MainActivity mainActivity7 = this.activity;
                BottomSheetDialog dialogHandle7 = this.dialog;
                // A readMode of 0 forwards the click instead of changing the page.
                if (AppSettings.readMode == 0) {
                    EditorHost contentPanel4 = mainActivity7.editorFragment;
                    contentPanel4.handleClick(view);
                } else {
                    SharedPrefsEditor sharedPrefsEditor2 = mainActivity7.settings;
                    if (sharedPrefsEditor2.preferences.getBoolean("preFirst", false)) {
                        ViewPager2 viewPager24 = mainActivity7.viewPager;
                        viewPager24.setCurrentItem(0, true);
                    } else {
                        ViewPager2 viewPager25 = mainActivity7.viewPager;
                        viewPager25.setCurrentItem(1, true);
                    }
                }
                // shownPage is 1 after case 7 and reset to 0 by case 8.
                mainActivity7.shownPage = 1;
                dialogHandle7.dismiss();
                return;

            case 8:
                MainActivity mainActivity8 = this.activity;
                BottomSheetDialog dialogHandle8 = this.dialog;
                EditorHost contentPanel5 = mainActivity8.editorFragment;
                contentPanel5.handleClick(view);
                mainActivity8.shownPage = 0;
                dialogHandle8.dismiss();
                return;

            default:
                MainActivity mainActivity9 = this.activity;
                BottomSheetDialog dialogHandle9 = this.dialog;
                EditorHost contentPanel6 = mainActivity9.editorFragment;
                contentPanel6.handleClick(view);
                dialogHandle9.dismiss();
        }
    }
}
