/*
 * Sets a taller ascent on lines where spanstartv equals lineHeight, and restores the first ascent
 * it measured on every other line.
 */
package app.widget;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {
    /**
     * These fields are static, so every instance shares the first ascent it captures, and the
     * values persist until reset to -1.
     */
    public static int originalAscent = -1;
    public static int fixedAscent = -1;

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv,
                             int lineHeight, Paint.FontMetricsInt fm) {
        if (originalAscent == -1 && fixedAscent == -1) {
            originalAscent = fm.ascent;
            // For example, an ascent of -20 becomes -30; ascent is negative, so the line grows
            // upward by half.
            fixedAscent = Math.round(originalAscent * 1.5f);
        }
        if (spanstartv == lineHeight) {
            fm.ascent = fixedAscent;
        } else {
            fm.ascent = originalAscent;
        }
    }
}
