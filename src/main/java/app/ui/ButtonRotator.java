package app.ui;

import android.widget.ImageButton;

public final class ButtonRotator {
    /**
     * Animates to the absolute angle, not by it. Calling twice with 180 leaves the button at 180.
     */
    public static void rotate(ImageButton button, float angle) {
        button.animate().rotation(angle);
    }
}
