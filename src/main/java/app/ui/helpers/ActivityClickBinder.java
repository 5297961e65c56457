/*
 * Attaches to a card a MainClickListener that carries the activity and an action code, so tapping
 * the card runs that action.
 */
package app.ui.helpers;

import androidx.cardview.widget.CardView;

import com.fenvilia.lingxi.view.MainActivity;

import app.ui.MainClickListener;

public final class ActivityClickBinder {
    public static void bindActivityClick(MainActivity activity, int actionType, CardView view) {
        view.setOnClickListener(new MainClickListener(activity, actionType));
    }
}
