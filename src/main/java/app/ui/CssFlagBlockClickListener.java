/*
 * Click handler for settings preferences, whose behaviour is fixed per instance by kind. Kind 0
 * shows a tip toast and broadcasts a MessageBundle through the default EventBus. Every other kind
 * pushes FlagBlockFragment over the settings screen. Both paths return true, so the preference
 * treats the click as handled.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.data.DialogHelper;
import app.sync.MessageBundle;
import app.ui.AppSettingsFragment.PreferencesFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * kind 0 posts a "css" message after a toast. Any other kind opens FlagBlockFragment in the
 * settings container.
 */
public final class CssFlagBlockClickListener implements Preference.OnPreferenceClickListener {
    public final PreferencesFragment host;
    public final int kind;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                DialogHelper.showActivityToast(this.host.activity, this.host.getString(com.fenvilia.lingxi.R.string.pick_css_tip));
                // The toast is shown before the post. Any subscriber to MessageBundle on the
                // default bus receives the pair "css" and "true".
                EventBus.getDefault().post(new MessageBundle("css", "true"));
                return true;
            default:
                FragmentManager supportFragmentManager = this.host.activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The arguments are enter, exit, popEnter and popExit animations, in that order.
                transaction.setCustomAnimations(com.fenvilia.lingxi.R.anim.delay_short_show, com.fenvilia.lingxi.R.anim.fadeout, com.fenvilia.lingxi.R.anim.fadein, com.fenvilia.lingxi.R.anim.delay_short_hide);
                // add, not replace, keeps the settings fragment underneath. With the unnamed
                // back-stack entry, back removes FlagBlockFragment and runs the pop animations.
                transaction.add(com.fenvilia.lingxi.R.id.fragment_containerx, new FlagBlockFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
        }
    }

    public CssFlagBlockClickListener(PreferencesFragment settingsFragment, int kind) {
        this.host = settingsFragment;
        this.kind = kind;
    }
}
