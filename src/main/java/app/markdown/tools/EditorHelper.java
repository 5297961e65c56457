package app.markdown.tools;

import app.util.Logger;

import android.content.Context;
import android.widget.EditText;

import app.animation.UndoRedoManager;

public class EditorHelper {
    public Context context;
    public EditText editText;
    public UndoRedoManager history;

    public EditorHelper(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        // Undo history is bound to the same EditText as this helper.
        this.history = new UndoRedoManager(editText);
    }

    /**
     * Inserts at the selection start and moves the cursor i characters from there, clamped to the
     * text end. For example, inserting "****" with i=2 leaves the cursor between the pairs.
     */
    public void insertText(String str, int i) {
        int selectionStart = this.editText.getSelectionStart();
        this.editText.getText().insert(selectionStart, str);
        int i2 = selectionStart + i;
        if (i2 <= this.editText.getText().length()) {
            this.editText.setSelection(i2);
        } else {
            EditText editText = this.editText;
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Inserts Markdown image syntax ![str](str2) at the selection start. The cursor is not moved.
     */
    public void insertImage(String str, String str2) {
        int selectionStart = this.editText.getSelectionStart();
        Logger.log("图片插入位置：" + selectionStart, "s");
        this.editText.getText().insert(selectionStart, "![" + str + "](" + str2 + ")");
    }
}
