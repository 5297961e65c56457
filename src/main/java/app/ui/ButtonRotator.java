package app.ui;

import android.widget.ImageButton;

public final class ButtonRotator {
    /**
     * Animates to the absolute angle f, not by f. Calling twice with 180 leaves the button at 180.
     */
    public static void rotate(ImageButton imagebutton, float f) {
        imagebutton.animate().rotation(f);
    }
}
