package app.ui;

import app.util.Logger;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.page.BaseImmersiveFragment;

/**
 * One listener for the About page. kind 0 closes the activity, 1 opens the privacy page, and any
 * other value opens the user agreement.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseImmersiveFragment baseImmersiveFragment = (BaseImmersiveFragment) owner;
                int i = AboutFragment.defaultValue;
                Logger.checkNotNullParameter(baseImmersiveFragment, "this$0");
                baseImmersiveFragment.activity.finish();
                return;
            case 1:
                Fragment fragment = owner;
                int i2 = AboutFragment.defaultValue;
                Logger.checkNotNullParameter(fragment, "this$0");
                Uri parse = Uri.parse("https://www.app-vendor.example/privacy.html");
                // Throws ActivityNotFoundException if no installed app can handle ACTION_VIEW for
                // this URI.
                fragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                return;
            default:
                Fragment fragment2 = owner;
                int i3 = AboutFragment.defaultValue;
                Logger.checkNotNullParameter(fragment2, "this$0");
                Uri parse2 = Uri.parse("https://www.app-vendor.example/user-agreement.html");
                fragment2.startActivity(new Intent("android.intent.action.VIEW", parse2));
                return;
        }
    }

    public LinkClickListener(AboutFragment aboutFragment, int i) {
        this.kind = i;
        this.owner = aboutFragment;
    }
}
