/*
 * Records each edit to a TextView as a TextChange in a linear history for undo and redo. The
 * constructor attaches an UndoTextWatcher. beforeTextChanged keeps the text about to be replaced,
 * and onTextChanged pairs it with the inserted text at the same position. ChangeHistory.index
 * counts the changes currently applied, and recording a new change first drops every change after
 * that index. While suspended is true, both watcher callbacks return early and nothing is
 * recorded.
 */
package app.animation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.LinkedList;

public class UndoRedoManager {

    // 是否暂停记录文本变化
    public boolean suspended = false;
    public TextView textView;
    public ChangeHistory history;
    public UndoTextWatcher watcher;

    public UndoRedoManager(TextView textView) {
        this.textView = textView;
        history = new ChangeHistory();
        if (this.watcher == null) {
            this.watcher = new UndoTextWatcher();
        }
        this.textView.addTextChangedListener(watcher);
    }

    public final class TextChange {
        /**
         * 内容发生变化的位置
         */
        public final int position;
        /**
         * 被替换的原文本
         */
        public final CharSequence oldText;
        /**
         * 替换后的新文本
         */
        public final CharSequence newText;

        public TextChange(int position, CharSequence oldText, CharSequence newText) {
            this.position = position;
            this.oldText = oldText;
            this.newText = newText;
        }
    }

    /**
     * 该类用来保存 TextView的文本内容的变化
     */
    public final class ChangeHistory {
        /**
         * 当前变化在历史记录中的索引
         */
        public int index = 0;
        /**
         * 保存文本内容变化的历史记录
         */
        public final LinkedList<TextChange> changes = new LinkedList<>();

    }

    public final class UndoTextWatcher implements TextWatcher {

        public CharSequence beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (suspended) {
                return;
            }
            // The count characters starting at start are about to be replaced. Typing "x" over a
            // selected "ab" at position 3 gives start 3 and count 2, so beforeText is "ab".
            beforeText = s.subSequence(start, start + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (suspended) {
                return;
            }
            // After the edit, count new characters begin at start. In the example above, newText
            // is "x", which gives TextChange(3, "ab", "x").
            CharSequence newText = s.subSequence(start, start + count);
            TextChange textChange = new TextChange(start, beforeText, newText);
            // For example, with 5 changes and index 3, the last two are removed, the new change is
            // appended, and index becomes 4. After each recording, index equals the list size.
            while (history.changes.size() > history.index) {
                history.changes.removeLast();
            }
            history.changes.add(textChange);
            history.index++;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
