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

    public DismissListener(EditText editText, EditText editText2, RequestCallback libvPageCallback,
                           EditText editText3, EditText editText4) {
        this.nameInput = editText;
        this.sizeInput = editText2;
        this.result = libvPageCallback;
        this.contentInput = editText3;
        this.extraInput = editText4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        EditText editText = this.nameInput;
        EditText editText2 = this.sizeInput;
        RequestCallback result1 = this.result;
        EditText editText3 = this.contentInput;
        EditText editText4 = this.extraInput;
        Logger.checkNotNullParameter(result1, "$result");
        // For example, name "abc" with size 10 passes 3, and size 2 passes 2. A negative size
        // passes through unchanged.
        int n2 = editText.getText().toString().length();
        // An empty or non-integer size field is rejected: the callback is not called.
        int n3;
        try {
            n3 = Integer.parseInt(editText2.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // 输入的数值不超过第一个输入框的文本长度
        result1.onSuccess("Save", editText.getText().toString(), editText3.getText().toString(),
                Logger.stringPlus("", Math.min(n3, n2)), editText4.getText().toString());
    }
}
