package app.animation;

import app.util.Logger;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.view.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final BottomSheetDialog dialog;

    public DismissClickListener(BottomSheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    /**
     * Every type, unknown ones included, just dismisses the dialog, so type does not change the
     * outcome.
     */
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BottomSheetDialog sheetDialog = dialog;
                Logger.log(sheetDialog, "$dialog");
                sheetDialog.dismiss();
                return;
            }
            case 1: {
                BottomSheetDialog sheetDialog = dialog;
                Logger.log(sheetDialog, "$dialog");
                sheetDialog.dismiss();
                return;
            }
            case 2: {
                BottomSheetDialog sheetDialog = dialog;
                int state = MainActivity.DEFAULT_INT;
                Logger.log(sheetDialog, "$dialog");
                sheetDialog.dismiss();
                return;
            }
            default: {
                BottomSheetDialog sheetDialog = dialog;
                int state = MainActivity.DEFAULT_INT;
                Logger.log(sheetDialog, "$dialog");
                sheetDialog.dismiss();
                return;
            }
        }
    }
}
