/*
 * Wraps an optional NoteSaver so callers can ask for a save without checking whether one is set;
 * refresh() does nothing until noteSaver is assigned.
 */
package editor;

import app.notes.NoteSaver;

/**
 * Keeps the editor's NoteSaver: EditorHost calls refresh() after every edit of the title or
 * content and when the book or chapter changes, and the note is saved to the `mark` table then.
 */
public class EditorManager {
    public NoteSaver noteSaver;

    public static EditorManager create() {
        return new EditorManager();
    }

    public void refresh() {
        if (noteSaver != null) {
            noteSaver.saveNote();
        }
    }
}
