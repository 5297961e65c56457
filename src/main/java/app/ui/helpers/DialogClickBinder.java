/*
 * Attaches to a card a BottomSheetClickListener holding the activity, the bottom sheet and an
 * action code; the same code may be bound to several cards.
 */
package app.ui.helpers;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.view.MainActivity;

import app.ui.BottomSheetClickListener;

public final class DialogClickBinder {
    public static void bindDialogClick(MainActivity activity, BottomSheetDialog dialog, int actionType, CardView view) {
        view.setOnClickListener(new BottomSheetClickListener(activity, dialog, actionType));
    }
}
