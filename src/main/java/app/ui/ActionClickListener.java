package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.data.DialogHelper;

import app.markdown.tools.AppSettings;

/**
 * Click handler shared by several EditorHost controls; actionId picks the action, and any id
 * above 5 falls to the default branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditorHost owner;

    public ActionClickListener(EditorHost owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // Start a new article; plain text mode when "txt" is the saved default
                // readMode starts at 1 and drops to 0 only when the "libvText" key
                // "default_mode" equals "txt"; a missing key reads as "" and keeps 1.
                AppSettings.readMode = 1;
                SharedPreferences sharedPreferences = owner.activity.getSharedPreferences("libvText", Context.MODE_PRIVATE);
                sharedPreferences.edit();
                String defaultMode = sharedPreferences.getString("default_mode", "");
                if (defaultMode == null) {
                    defaultMode = "";
                }
                boolean isTxtMode = false;
                if ((!defaultMode.contentEquals("")) && defaultMode.contentEquals("txt")) {
                    isTxtMode = true;
                }
                if (isTxtMode) {
                    AppSettings.readMode = 0;
                }
                // All of these resets happen before loadContent, so it runs with fresh values and
                // pendingAdd set.
                AppSettings.currentContent = null;
                AppSettings.editing = false;
                AppSettings.currentTitle = null;
                AppSettings.fromFile = false;
                AppSettings.onlineId = "undefined";
                AppSettings.currentId = -1;
                AppSettings.noteListPosition = 0;
                AppSettings.isOnline = 0;
                AppSettings.rank = 0;
                owner.pendingAdd = true;
                owner.loadContent();
                return;
            case 1:
                // Acts only when the title already has focus: it clears the focus, then hands the
                // title and its caret end to showKeyboard.
                if (owner.titleInput.isFocused()) {
                    owner.titleInput.clearFocus();
                    owner.showKeyboard(owner.titleInput, owner.titleInput.getSelectionEnd());
                    return;
                }
                return;
            case 2:
                if (owner.contentInput.isFocused()) {
                    owner.contentInput.clearFocus();
                    owner.showKeyboard(owner.contentInput, owner.contentInput.getSelectionEnd());
                }
                // The highlight is cleared whether or not the editor had focus.
                if (owner.hasHighlight) {
                    owner.contentInput.clearBackgroundSpans();
                    owner.hasHighlight = false;
                    return;
                }
                return;
            case 3:
                // settingsShown flips only after this branch, so the test sees the state before
                // the click. Collapsed hides the keyboard and turns the button to 180; expanded
                // turns it back to 0.
                if (!owner.settingsShown) {
                    DialogHelper.hideKeyboard(owner.activity);
                    owner.tabingButton.animate().rotation(180.0f);
                } else {
                    int selectionStart = owner.contentInput.getSelectionStart();
                    owner.showKeyboard(owner.contentInput, selectionStart);
                    owner.tabingButton.animate().rotation(0.0f);
                }
                owner.settingsShown = !owner.settingsShown;
                return;
            case 4:
                int selectionStart2 = owner.contentInput.getSelectionStart();
                // Moves the caret one character left. At position 0 nothing happens.
                if (selectionStart2 > 0) {
                    owner.contentInput.setSelection(selectionStart2 - 1);
                    return;
                }
                return;
            case 5:
                int selectionStart3 = owner.contentInput.getSelectionStart();
                // Moves one step right, stopping at the text length, the last valid caret
                // position.
                if (selectionStart3 < owner.contentInput.getText().length()) {
                    owner.contentInput.setSelection(selectionStart3 + 1);
                    return;
                }
                return;
            default:
                // Any other id puts the caret at the end of the editor text.
                owner.showKeyboard(owner.contentInput, owner.contentInput.getText().length());
                return;
        }
    }
}
