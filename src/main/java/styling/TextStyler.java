/*
 * Applies one of two text-and-hint colour pairs to an EditText assigned beforehand; editText must
 * be set before build(), which returns that same field.
 */
package styling;

import android.graphics.Color;
import android.widget.EditText;

/**
 * Colours the editor's title field: dark text on the normal editor, white text when the editor is
 * set to white edit (dark text off). build() returns the styled field.
 */
public class TextStyler {
    public EditText editText;
    /**
     * Defaults to dark, so build() without setDarkText gives black text with a gray hint.
     */
    private boolean darkText = true;

    public void setDarkText(boolean darkText) {
        this.darkText = darkText;
    }

    public EditText build() {
        if (darkText) {
            editText.setTextColor(Color.BLACK);
            editText.setHintTextColor(Color.GRAY);
        } else {
            editText.setTextColor(Color.WHITE);
            editText.setHintTextColor(Color.LTGRAY);
        }
        return editText;
    }
}
