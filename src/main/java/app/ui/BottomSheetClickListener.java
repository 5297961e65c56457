package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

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
                this.activity.editorFragment.handleClick(view);
                this.dialog.dismiss();
                return;

            case 1:
                this.activity.editorFragment.handleClick(view);
                this.dialog.dismiss();
                return;

            case 2:
                EventBus.getDefault().post(new MessageBundle("to_md", ""));
                this.dialog.dismiss();
                return;

            case 3:
                EventBus.getDefault().post(new MessageBundle("to_txt", ""));
                this.dialog.dismiss();
                return;

            case 4:
                // With "preFirst" set, setCurrentItem gets page 1, otherwise page 0. Case 7 uses the
                // opposite pages.
                if (this.activity.settings.preferences.getBoolean("preFirst", false)) {
                    this.activity.viewPager.setCurrentItem(1, true);
                } else {
                    this.activity.viewPager.setCurrentItem(0, true);
                }
                this.dialog.dismiss();
                return;

            case 5:
                // The toast is chosen from swipeLocked before it flips.
                if (this.activity.swipeLocked) {
                    DialogHelper.showToastMessage(this.activity.getString(R.string.pager_swipe_on));
                } else {
                    DialogHelper.showToastMessage(this.activity.getString(R.string.pager_swipe_off));
                }
                // toggle swiping between the pages
                // Input is set from the old value. A true swipeLocked enables swiping and leaves
                // swipeLocked false, so the next click disables it.
                this.activity.viewPager.setUserInputEnabled(this.activity.swipeLocked);
                this.activity.swipeLocked = !this.activity.swipeLocked;
                this.dialog.dismiss();
                return;

            case 6:
                this.activity.editorFragment.handleClick(view);
                this.dialog.dismiss();
                return;

            case 7:
                // A readMode of 0 forwards the click instead of changing the page.
                if (AppSettings.readMode == 0) {
                    this.activity.editorFragment.handleClick(view);
                } else {
                    if (this.activity.settings.preferences.getBoolean("preFirst", false)) {
                        this.activity.viewPager.setCurrentItem(0, true);
                    } else {
                        this.activity.viewPager.setCurrentItem(1, true);
                    }
                }
                // shownPage is 1 after case 7 and reset to 0 by case 8.
                this.activity.shownPage = 1;
                this.dialog.dismiss();
                return;

            case 8:
                this.activity.editorFragment.handleClick(view);
                this.activity.shownPage = 0;
                this.dialog.dismiss();
                return;

            default:
                this.activity.editorFragment.handleClick(view);
                this.dialog.dismiss();
        }
    }
}
