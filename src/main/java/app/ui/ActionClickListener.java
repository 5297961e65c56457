package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DialogHelper;

import app.markdown.tools.AppSettings;

import com.fenvilia.lingxi.widget.MiaDEditView;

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
        EditorHost panel;
        switch (actionId) {
            case 0:
                // Start a new article; plain text mode when "txt" is the saved default
                panel = owner;
                // readMode starts at 1 and drops to 0 only when the "libvText" key
                // "default_mode" equals "txt"; a missing key reads as "" and keeps 1.
                AppSettings.readMode = 1;
                SharedPreferences sharedPreferences = panel.activity.getSharedPreferences("libvText", Context.MODE_PRIVATE);
                sharedPreferences.edit();
                String string = sharedPreferences.getString("default_mode", "");
                if (string == null) {
                    string = "";
                }
                boolean isTxtMode = false;
                if ((!string.contentEquals("")) && string.contentEquals("txt")) {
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
                panel.pendingAdd = true;
                panel.loadContent();
                return;
            case 1:
                panel = owner;
                // Acts only when the title already has focus: it clears the focus, then hands the
                // title and its caret end to showKeyboard.
                EditText editText = panel.titleInput;
                if (editText.isFocused()) {
                    EditText editText2 = panel.titleInput;
                    editText2.clearFocus();
                    EditText focusedEdit = panel.titleInput;
                    EditText editText3 = panel.titleInput;
                    panel.showKeyboard(focusedEdit, editText3.getSelectionEnd());
                    return;
                }
                return;
            case 2:
                panel = owner;
                EditText editText4 = panel.contentInput;
                if (editText4.isFocused()) {
                    EditText editText5 = panel.contentInput;
                    editText5.clearFocus();
                    MiaDEditView editView1 = panel.contentInput;
                    EditText editText6 = panel.contentInput;
                    panel.showKeyboard(editView1, editText6.getSelectionEnd());
                }
                // The highlight is cleared whether or not the editor had focus.
                if (panel.hasHighlight) {
                    MiaDEditView editView2 = panel.contentInput;
                    editView2.clearBackgroundSpans();
                    panel.hasHighlight = false;
                    return;
                }
                return;
            case 3:
                panel = owner;
                // settingsShown flips only after this branch, so the test sees the state before
                // the click. Collapsed hides the keyboard and turns the button to 180; expanded
                // turns it back to 0.
                if (!panel.settingsShown) {
                    AppCompatActivity activity = panel.activity;
                    DialogHelper.hideKeyboard(activity);
                    ImageButton moreButton = panel.tabingButton;
                    moreButton.animate().rotation(180.0f);
                } else {
                    EditText editText7 = panel.contentInput;
                    int selectionStart = editText7.getSelectionStart();
                    MiaDEditView editView3 = panel.contentInput;
                    panel.showKeyboard(editView3, selectionStart);
                    ImageButton moreButton2 = panel.tabingButton;
                    moreButton2.animate().rotation(0.0f);
                }
                panel.settingsShown = !panel.settingsShown;
                return;
            case 4:
                panel = owner;
                EditText editText8 = panel.contentInput;
                int selectionStart2 = editText8.getSelectionStart();
                // Moves the caret one character left. At position 0 nothing happens.
                if (selectionStart2 > 0) {
                    EditText editText9 = panel.contentInput;
                    editText9.setSelection(selectionStart2 - 1);
                    return;
                }
                return;
            case 5:
                panel = owner;
                EditText editText10 = panel.contentInput;
                int selectionStart3 = editText10.getSelectionStart();
                EditText editText11 = panel.contentInput;
                // Moves one step right, stopping at the text length, the last valid caret
                // position.
                if (selectionStart3 < editText11.getText().length()) {
                    EditText editText12 = panel.contentInput;
                    editText12.setSelection(selectionStart3 + 1);
                    return;
                }
                return;
            default:
                // Any other id puts the caret at the end of the editor text.
                panel = owner;
                MiaDEditView editView4 = panel.contentInput;
                EditText editText13 = panel.contentInput;
                panel.showKeyboard(editView4, editText13.getText().length());
                return;
        }
    }
}
