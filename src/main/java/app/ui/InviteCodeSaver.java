/*
 * Request callback that stores a returned invite code: on success the first argument is written
 * under the key iCode in the host's user store and committed synchronously, and failures are
 * ignored.
 */
package app.ui;

import app.util.Logger;

import app.animation.SharedPrefsEditor;

import model.RequestCallback;

import app.ui.SettingsHostFragment.PrefsFragment;

public final class InviteCodeSaver implements RequestCallback {
    public final PrefsFragment host;

    public InviteCodeSaver(PrefsFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String... args) {
        Logger.checkNotNullParameter(args, "s");
        SharedPrefsEditor dataStore = host.userStore;
        Logger.checkNotNull(dataStore);
        // Expects at least one argument; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        String code = args[0];
        dataStore.editor.putString("iCode", code);
        dataStore.editor.commit();
    }

    @Override 
    public void onFailure(String... args) {
        Logger.checkNotNullParameter(args, "s");
    }
}
