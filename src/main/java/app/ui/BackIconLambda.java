/*
 * Draws a filled back-arrow icon as a composable callback. The boxed invoke casts its arguments
 * and hands them to the typed invoke, which either skips the group or renders the icon. The arrow
 * vector is built from a fixed path on the first render that is not skipped. It is then stored in
 * ArrowBackIcon.cachedVector, so later renders reuse that one image.
 */
package app.ui;

import icons.ArrowBackIcon;

import widgets.IconComposables;

import runtime.ComposerHandle;

import util.Checks;

import java.util.ArrayList;
import java.util.List;

import functions.TwoArgFunction;

import graphics.ColorValue;
import graphics.SolidFill;

import lambdas.BaseLambda;

import lang.UnitValue;

import vector.PathCommand;
import vector.VectorImage;
import vector.VectorPaths;

public final class BackIconLambda extends BaseLambda implements TwoArgFunction {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        // A composer that is not a ComposerHandle, or a flag that is not a Number, makes these
        // casts throw.
        invoke((ComposerHandle) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    /**
     * The mask 11 is binary 1011, so the skip test passes only when bit 1 is set and bits 0 and 3
     * are clear: changed 2 can skip, while 3 or 10 always render.
     */
    public final void invoke(ComposerHandle composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The arrow vector is built once and cached
        VectorImage vector = ArrowBackIcon.cachedVector;
        if (vector != null) {
            Checks.checkNotNull(vector);
        } else {
            VectorImage.Builder builder = new VectorImage.Builder("Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 96);
            List<PathCommand> defaultPath = VectorPaths.EMPTY_PATH;
            ColorValue.Companion solidColor = ColorValue.COMPANION;
            long color = ColorValue.BLACK;
            SolidFill fill = new SolidFill(color, null);
            ArrayList nodes = new ArrayList<>();
            // Points are in the 24-unit viewport: from (20,11) the outline runs left to (7.83,11),
            // up to (13.42,5.41), then (12,4), to the tip at (4,12), down to (12,20), then
            // (13.41,18.59), (7.83,13), right to (20,13) and up 2 back to (20,11).
            nodes.add(new PathCommand.MoveTo(20.0f, 11.0f));
            nodes.add(new PathCommand.HorizontalTo(7.83f));
            nodes.add(new PathCommand.RelativeLineTo(5.59f, -5.59f));
            nodes.add(new PathCommand.LineTo(12.0f, 4.0f));
            nodes.add(new PathCommand.RelativeLineTo(-8.0f, 8.0f));
            nodes.add(new PathCommand.RelativeLineTo(8.0f, 8.0f));
            nodes.add(new PathCommand.RelativeLineTo(1.41f, -1.41f));
            nodes.add(new PathCommand.LineTo(7.83f, 13.0f));
            nodes.add(new PathCommand.HorizontalTo(20.0f));
            nodes.add(new PathCommand.RelativeVerticalTo(-2.0f));
            nodes.add(PathCommand.Close.INSTANCE);
            // The path is filled with the black SolidFill created above.
            VectorImage.Builder.addPath(builder, nodes, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 14336);
            VectorImage built = builder.build();
            ArrowBackIcon.cachedVector = built;
            vector = built;
            Checks.checkNotNull(vector);
        }
        IconComposables.icon(vector, "", null, 0L, composer, 48, 12);
    }

    public BackIconLambda() {
        // The 2 matches the two parameters of invoke.
        super(2);
    }
}
