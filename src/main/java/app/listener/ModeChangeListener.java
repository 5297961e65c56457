/*
 * A callback with no arguments: implementers learn only that a switch happened.
 */
package app.listener;

/**
 * Told when the editor's write mode is switched (WriteModeListener).
 */
public interface ModeChangeListener {
    void onModeChanged();
}
