package app.data;

import app.util.Logger;

import android.content.DialogInterface;
import android.widget.EditText;

import model.RequestCallback;

/**
 * Reads four fields at click time and forwards them to onSuccess as a "Save" request.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final EditText sizeInput;
    public final RequestCallback result;
    public final EditText contentInput;
    public final EditText extraInput;

    public DismissListener(EditText nameInput, EditText sizeInput, RequestCallback result,
                           EditText contentInput, EditText extraInput) {
        this.nameInput = nameInput;
        this.sizeInput = sizeInput;
        this.result = result;
        this.contentInput = contentInput;
        this.extraInput = extraInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Logger.checkNotNullParameter(result, "$result");
        // For example, name "abc" with size 10 passes 3, and size 2 passes 2. A negative size
        // passes through unchanged.
        int nameLength = nameInput.getText().toString().length();
        // An empty or non-integer size field is rejected: the callback is not called.
        int size;
        try {
            size = Integer.parseInt(sizeInput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // 输入的数值不超过第一个输入框的文本长度
        result.onSuccess("Save", nameInput.getText().toString(), contentInput.getText().toString(),
                Logger.stringPlus("", Math.min(size, nameLength)), extraInput.getText().toString());
    }
}
