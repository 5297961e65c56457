/*
 * Returns an EditText's current content as a String, after Logger.checkNotNull on the field.
 */
package app.notes;

import app.util.Logger;

import android.widget.EditText;

public final class TextReader {
    public static String readText(EditText editText) {
        Logger.checkNotNull(editText);
        return editText.getText().toString();
    }
}
