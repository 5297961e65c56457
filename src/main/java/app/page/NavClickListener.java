/*
 * Shared navigation-button listener for twelve screen types. Each constructor records a kind code
 * and its screen, and onClick casts the screen back by kind and runs its exit or save step. Kinds
 * 0, 1, 7 and 9 pop the fragment back stack of the screen's activity. Kinds 2, 4 and 10 finish the
 * host activity, and 3 and 8 finish the activity itself. Kinds 5 and 6 call the screen's run().
 * Kind 11 saves the WebDAV fields and starts a check thread with them.
 */
package app.page;

import android.view.View;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;
import com.fenvilia.lingxi.view.TextSearchActivity;

import app.ui.BookBrowseFragment;
import app.ui.EditTextFragment;
import app.ui.MarkDetailFragment;
import app.ui.BookChapterListFragment;
import app.ui.AppSettingsFragment;
import app.ui.SettingsHostFragment;
import app.ui.AccountActivity;
import app.ui.WebDavCheckThread;
import app.ui.WebDavSettingsFragment;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Set only in the constructors, one value per target type; every cast in onClick relies on
     * that pairing.
     */
    public final int kind;
    /**
     * Strong reference to the screen, kept for as long as the view holding this listener is alive.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                BaseImmersiveFragment baseImmersiveFragment = (BaseImmersiveFragment) target;
                // popBackStack removes the top back-stack entry, whichever fragment added it.
                baseImmersiveFragment.activity.getSupportFragmentManager().popBackStack();
                break;
            }
            case 0: {
                BaseToolbarFragment baseToolbarFragment = (BaseToolbarFragment) target;
                baseToolbarFragment.activity.getSupportFragmentManager().popBackStack();
                break;
            }
            case 2: {
                AppSettingsFragment appSettingsFragment = (AppSettingsFragment) target;
                // Ends the whole host activity rather than popping a fragment, unlike kinds 0 and
                // 1.
                appSettingsFragment.activity.finish();
                break;

            }
            case 3: {
                BackgroundChooseActivity backgroundChooseActivity = (BackgroundChooseActivity) target;
                backgroundChooseActivity.finish();
                break;
            }
            case 4: {
                BookChapterListFragment bookChapterListFragment = (BookChapterListFragment) target;
                bookChapterListFragment.activity.finish();
                break;
            }
            case 5: {
                EditTextFragment editTextFragment = (EditTextFragment) target;
                editTextFragment.run();
                break;

            }
            case 6: {
                BookBrowseFragment bookBrowseFragment = (BookBrowseFragment) target;
                bookBrowseFragment.run();
                break;

            }
            case 7: {
                MarkDetailFragment markDetailFragment = (MarkDetailFragment) target;
                // This fragment reaches its activity through hostActivity rather than an activity
                // field.
                markDetailFragment.hostActivity.getSupportFragmentManager().popBackStack();
                break;

            }
            case 8: {
                TextSearchActivity textSearchActivity = (TextSearchActivity) target;
                textSearchActivity.finish();
                break;
            }
            case 9: {
                AccountActivity accountActivity = (AccountActivity) target;
                accountActivity.activity.getSupportFragmentManager().popBackStack();
                break;
            }
            case 10: {
                SettingsHostFragment settingsHostFragment = (SettingsHostFragment) target;
                settingsHostFragment.activity.finish();
                break;

            }
            case 11: {
                WebDavSettingsFragment webDavSettingsFragment = (WebDavSettingsFragment) target;
                // Fields are read exactly as typed, empty strings included, and are stored without
                // checks.
                String webName = webDavSettingsFragment.webNameEdit.getText().toString();
                String webPass = webDavSettingsFragment.webPassEdit.getText().toString();
                String webUrl = webDavSettingsFragment.webUrlEdit.getText().toString();
                // Each key is committed on its own with a synchronous commit, so all three values
                // are written before the check thread starts.
                webDavSettingsFragment.settings.editor.putString("web_name", webName);
                webDavSettingsFragment.settings.editor.commit();
                webDavSettingsFragment.settings.editor.putString("web_pass", webPass);
                webDavSettingsFragment.settings.editor.commit();
                webDavSettingsFragment.settings.editor.putString("web_url", webUrl);
                webDavSettingsFragment.settings.editor.commit();
                // The thread gets the strings just read from the fields, not values reloaded from
                // the preferences.
                new WebDavCheckThread(webDavSettingsFragment, webName, webPass, webUrl).start();
                break;
            }
        }
    }

    /**
     * The argument's static type picks the overload and therefore the kind; no setter changes it
     * afterwards.
     */
    public NavClickListener(BookChapterListFragment bookChapterListFragment) {
        this.kind=4;
        this.target=bookChapterListFragment;
    }
    public NavClickListener(WebDavSettingsFragment webDavSettingsFragment) {
        this.kind=11;
        this.target=webDavSettingsFragment;
    }
    public NavClickListener(AccountActivity accountActivity) {
        this.kind=9;
        this.target=accountActivity;
    }
    public NavClickListener(TextSearchActivity textSearchActivity) {
        this.kind=8;
        this.target=textSearchActivity;
    }
    public NavClickListener(MarkDetailFragment markDetailFragment) {
        this.kind=7;
        this.target=markDetailFragment;
    }
    public NavClickListener(AppSettingsFragment appSettingsFragment) {
        this.kind=2;
        this.target=appSettingsFragment;
    }
    public NavClickListener(EditTextFragment editTextFragment) {
        this.kind=5;
        this.target=editTextFragment;
    }
    public NavClickListener(BaseToolbarFragment baseToolbarFragment) {
        this.kind=0;
        this.target=baseToolbarFragment;
    }
    public NavClickListener(BaseImmersiveFragment baseImmersiveFragment) {
        this.kind=1;
        this.target=baseImmersiveFragment;
    }
    public NavClickListener(BookBrowseFragment bookBrowseFragment) {
        this.kind=6;
        this.target=bookBrowseFragment;
    }
    public NavClickListener(SettingsHostFragment settingsHostFragment) {
        this.kind=10;
        this.target=settingsHostFragment;
    }
    public NavClickListener(BackgroundChooseActivity backgroundChooseActivity) {
        this.kind=3;
        this.target=backgroundChooseActivity;
    }
}
