/*
 * Confirm-button listener for an input dialog that reads the EditText when clicked and acts in one
 * of two ways set by the constructor. It either posts a MessageBundle of msgType, the typed text
 * and the hint, or inserts an image into the host's editor using the typed text and the Uri's
 * path.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import app.sync.MessageBundle;

import app.markdown.tools.EditorHelper;

import app.ui.EditorHost;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入对话框 "确定" 按钮监听器
 *
 * <p>kind 0:  发送输入内容事件  (payload = msgType)
 * <p>kind 1:  插入图片确认对话框  (payload = EditorHost)
 */
public final class InputDialogListener implements DialogInterface.OnClickListener {

    private static final int KIND_SAVE_PAGE = 0;
    private static final int KIND_INSERT_IMAGE = 1;

    /**
     * payload and uri are typed Object because their content depends on kind: msgType and the hint
     * string for kind 0, the EditorHost and the image Uri for kind 1.
     */
    public final int kind;
    public final EditText input;
    public final Object payload;
    public final Object uri;

    /** 发送输入框内容 */
    public InputDialogListener(String msgType, EditText inputView, String hint) {
        this.kind = KIND_SAVE_PAGE;
        this.payload = msgType;
        this.input = inputView;
        this.uri = hint;
    }

    /** 插入图片确认 */
    public InputDialogListener(EditText inputView, EditorHost host, Uri url) {
        this.kind = KIND_INSERT_IMAGE;
        this.input = inputView;
        this.payload = host;
        this.uri = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case KIND_SAVE_PAGE: {
                String msgType = (String) payload;
                String hint = (String) uri;
                EventBus eventBus = EventBus.getDefault();
                Logger.checkNotNull(msgType);
                // The text is read at click time, not at construction, so the latest input is what
                // gets sent.
                String text = input.getText().toString();
                Logger.checkNotNull(hint);
                eventBus.post(new MessageBundle(msgType, text, hint));
                return;
            }
            // Only kind 1 reaches here, because no constructor sets any other kind.
            default: {
                EditorHost host = (EditorHost) payload;
                Uri url = (Uri) uri;
                Logger.checkNotNullParameter(host, "this$0");
                String text = input.getText().toString();
                EditorHelper editorHelper = host.getEditorHelper();
                Logger.checkNotNull(editorHelper);
                editorHelper.insertImage(text, url.getPath());
                return;
            }
        }
    }
}
