/*
 * Maps a fixed integer kind to one dialog button action. Kind 0 dismisses the dialog, and kinds 1,
 * 2 and 3 cancel it. Kinds 4, 6 and 9 post a fileAuto MessageBundle carrying txt, md or html.
 * Kinds 5, 7 and 8, and any value without a case, do nothing.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;

import app.sync.MessageBundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 按 kind 分发的简单对话框按钮监听器：
 * dismiss / cancel / 无操作 / 发送固定的 fileAuto 事件
 */
public final class SimpleDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    /**
     * Any int is accepted; a value with no case, such as 42, falls to the default branch and does
     * nothing.
     */
    public SimpleDialogListener(int kind) {
        this.kind = kind;
    }

    /**
     * Shared instances hold only kind, so one instance can serve any number of dialogs. Behaviour
     * follows the number: 5, 7, 8 and 10 do nothing, and 6 (MD_FILE) posts md.
     */
    public static final SimpleDialogListener DISMISS = new SimpleDialogListener(0);        // dialog.dismiss()
    public static final SimpleDialogListener CANCEL = new SimpleDialogListener(1);            // dialog.cancel()
    public static final SimpleDialogListener CANCEL_ALT = new SimpleDialogListener(2);        // dialog.cancel()
    public static final SimpleDialogListener CREATE_TXT = new SimpleDialogListener(3);        // dialog.cancel()
    public static final SimpleDialogListener TXT_FILE = new SimpleDialogListener(4);          // post("fileAuto","txt")
    public static final SimpleDialogListener MD_FILE = new SimpleDialogListener(6);            // post("fileAuto","md")
    public static final SimpleDialogListener NOOP_5 = new SimpleDialogListener(5);             // 无动作
    public static final SimpleDialogListener NOOP_7 = new SimpleDialogListener(7);             // 无动作
    public static final SimpleDialogListener NOOP_8 = new SimpleDialogListener(8);             // 无动作
    public static final SimpleDialogListener HTML_FILE = new SimpleDialogListener(9);          // post("fileAuto","html")
    public static final SimpleDialogListener NOOP_10 = new SimpleDialogListener(10);           // 无动作

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Logger.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                return;
            }
            // cancel, unlike dismiss, also notifies any OnCancelListener set on the dialog before
            // it closes.
            case 1: {
                Logger.checkNotNullParameter(dialog, "dialog");
                dialog.cancel();
                return;
            }
            // Kinds 2 and 3 cancel just as kind 1 does; they skip only the null check.
            case 2: {
                dialog.cancel();
                return;
            }
            case 3: {
                dialog.cancel();
                return;
            }
            // Posting does not close the dialog; only kinds 0 to 3 call dismiss or cancel.
            case 4: {
                EventBus.getDefault().post(new MessageBundle("fileAuto", "txt"));
                return;
            }
            case 5:
            case 7:
            case 8: {
                return;
            }
            case 6: {
                EventBus.getDefault().post(new MessageBundle("fileAuto", "md"));
                return;
            }
            case 9: {
                EventBus.getDefault().post(new MessageBundle("fileAuto", "html"));
                return;
            }
            // Reached by kind 10 and by any kind without its own case.
            default: {
                return;
            }
        }
    }
}
