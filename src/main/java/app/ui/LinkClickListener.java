/*
 * Button handler on the About screen. Kind 0 closes the hosting activity; kind 1 and any other
 * kind each open a fixed web address with ACTION_VIEW.
 */
package app.ui;

import app.util.Logger;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Logger.checkNotNullParameter(owner, "this$0");
                // Finishes the whole activity hosting the fragment, rather than popping only the
                // fragment.
                owner.activity.finish();
                return;
            case 1:
                Logger.checkNotNullParameter(owner, "this$0");
                Uri privacyUri = Uri.parse("https://www.app-vendor.example/privacy.html");
                // Started through the fragment, so the browser or other viewing app opens above
                // the About screen.
                owner.startActivity(new Intent("android.intent.action.VIEW", privacyUri));
                return;
            default:
                Logger.checkNotNullParameter(owner, "this$0");
                Uri agreementUri = Uri.parse("https://www.app-vendor.example/user-agreement.html");
                owner.startActivity(new Intent("android.intent.action.VIEW", agreementUri));
                return;
        }
    }

    public LinkClickListener(AboutFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
