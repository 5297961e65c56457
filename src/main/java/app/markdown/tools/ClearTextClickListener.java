/*
 * Handles a dialog button by emptying the helper's EditText and then showing a short toast built
 * from the output_save_success string resource.
 */
package app.markdown.tools;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvilia.lingxi.R;

public class ClearTextClickListener implements DialogInterface.OnClickListener {
    public final EditorHelper editor;

    public ClearTextClickListener(EditorHelper editorHelper) {
        this.editor = editorHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.editor.editText.setText("");
        Toast.makeText(this.editor.context, R.string.output_save_success, Toast.LENGTH_SHORT).show();
    }
}
