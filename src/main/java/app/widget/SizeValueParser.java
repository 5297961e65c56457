package app.widget;

import callback.RangeCallback;
import cn.lantatra.libv.widget.MiaDEditView;

public class SizeValueParser implements RangeCallback {

    public final int[] firstSizes;
    public final int[] secondSizes;

    public SizeValueParser(final MiaDEditView editor, int[] firstSizes, int[] secondSizes) {
        this.firstSizes = firstSizes;
        this.secondSizes = secondSizes;
    }

    @Override
    public void setSizes(String... sizes) {
        // Needs at least two strings that parse as ints. The results go into index 0 of the
        // caller's arrays, so both must be non-empty.
        firstSizes[0] = Integer.parseInt(sizes[0]);
        secondSizes[0] = Integer.parseInt(sizes[1]);
    }
}
