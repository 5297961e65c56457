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
     * Inserts at the selection start and moves the cursor offset characters from there, clamped to the
     * text end. For example, inserting "****" with offset=2 leaves the cursor between the pairs.
     */
    public void insertText(String text, int offset) {
        int selectionStart = this.editText.getSelectionStart();
        this.editText.getText().insert(selectionStart, text);
        int cursor = selectionStart + offset;
        if (cursor <= this.editText.getText().length()) {
            this.editText.setSelection(cursor);
        } else {
            this.editText.setSelection(this.editText.getText().length());
        }
    }

    /**
     * Inserts Markdown image syntax ![alt](path) at the selection start. The cursor is not moved.
     */
    public void insertImage(String alt, String path) {
        int selectionStart = this.editText.getSelectionStart();
        Logger.log("图片插入位置：" + selectionStart, "s");
        this.editText.getText().insert(selectionStart, "![" + alt + "](" + path + ")");
    }
}
