/*
 * Closes a bottom-sheet dialog when a view is clicked. The dialog and an integer type are fixed at
 * construction. Every type value, including values outside 0 to 2, logs the dialog and dismisses
 * it, so the type does not change the outcome.
 */
package app.animation;

import app.util.Logger;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * Only picks the branch in onClick; DonateDialog passes 0.
     */
    public final int type;
    public final BottomSheetDialog dialog;

    public DismissClickListener(BottomSheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                Logger.log(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 1: {
                Logger.log(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 2: {
                Logger.log(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            default: {
                Logger.log(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
        }
    }
}
