package app.notes;

import app.util.Logger;

import android.widget.EditText;

import java.util.Objects;

public final class TextChecks {
    /**
     * Compares the field's current text with expected by content, not by reference.
     */
    public static boolean textEquals(EditText editText, String message, String expected) {
        Logger.checkNotNull(editText);
        String text = editText.getText().toString();
        Objects.requireNonNull(text, message);
        return text.contentEquals(expected);
    }
}
