/*
 * Supplies one EditText to callers through a single getter.
 */
package app.listener;

import android.widget.EditText;

public interface EditTextProvider {
    EditText getEditText();
}
