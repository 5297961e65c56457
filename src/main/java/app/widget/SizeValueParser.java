/*
 * Parses two size strings on success and writes them into slot 0 of the two arrays given at
 * construction, where the caller reads them back.
 */
package app.widget;

import model.RequestCallback;
import com.fenvilia.lingxi.widget.MiaDEditView;

public class SizeValueParser implements RequestCallback {

    public final int[] firstSizes;
    public final int[] secondSizes;

    public SizeValueParser(final MiaDEditView editor, int[] firstSizes, int[] secondSizes) {
        this.firstSizes = firstSizes;
        this.secondSizes = secondSizes;
    }

    @Override
    public void onSuccess(String... sizes) {
        // Non-integer text throws NumberFormatException, and fewer than two values throws
        // ArrayIndexOutOfBoundsException.
        firstSizes[0] = Integer.parseInt(sizes[0]);
        secondSizes[0] = Integer.parseInt(sizes[1]);
    }
}
