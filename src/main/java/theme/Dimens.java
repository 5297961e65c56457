/*
 * Shared shape set built once, with corner sizes 4, 4 and 0, used by AppTheme.
 */
package theme;

import material.ShapeSet;

import shape.CornerSizes;

public final class Dimens {
    public static final ShapeSet defaultShape;

    static {
        float small = 4f;
        defaultShape = new ShapeSet(CornerSizes.of(small), CornerSizes.of(small), CornerSizes.of(0));
    }
}
