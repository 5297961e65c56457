/*
 * Click listener for a bottom-sheet button that first dismisses the sheet and then reports to a
 * RequestCallback: kind 0 calls onSuccess, and any other kind calls onFailure.
 */
package app.data;

import app.util.Logger;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.RequestCallback;

/** 共享 OnClickListener：通过 kind 区分 onSuccess / onFailure */
public final class BottomSheetClickListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;
    public final RequestCallback result;
    public final int kind;

    public BottomSheetClickListener(BottomSheetDialog dialog, RequestCallback result, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Both callbacks are called with no arguments, so they get an empty array; an
            // implementation that reads s[0] would throw ArrayIndexOutOfBoundsException.
            case 0: {
                Logger.checkNotNullParameter(dialog, "$dialog");
                Logger.checkNotNullParameter(result, "$result");
                // Dismissing first means the sheet is closed even if the callback throws.
                dialog.dismiss();
                result.onSuccess();
                return;
            }
            // Every kind other than 0 triggers onFailure.
            default: {
                Logger.checkNotNullParameter(dialog, "$dialog");
                Logger.checkNotNullParameter(result, "$result");
                dialog.dismiss();
                result.onFailure();
                return;
            }
        }
    }
}
