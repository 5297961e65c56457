/*
 * Routes each click to target.run(); the case 0 branch and the default branch make the same call,
 * so the stored actionId has no effect on the outcome.
 */
package app.ui;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    public final FlagBlockFragment target;

    public final int actionId;
    public DelegateClickListener(FlagBlockFragment target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                target.run();
                return;
            default:
                target.run();
                return;
        }
    }
}
