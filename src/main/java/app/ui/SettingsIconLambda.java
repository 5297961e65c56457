/*
 * Draws a filled settings gear as a composable callback, with the same skip, cache and render
 * steps as the back-arrow lambda. On the first render that is not skipped, a PathCommandBuilder
 * traces the gear outline and an inner circle as two closed subpaths. The result is added to a 24
 * by 24 vector with a black solid fill. The image is stored in SettingsIcon.cachedVector for
 * reuse.
 */
package app.ui;

import icons.SettingsIcon;

import widgets.IconComposables;

import runtime.ComposerHandle;

import util.Checks;

import java.util.List;

import functions.TwoArgFunction;

import graphics.ColorValue;
import graphics.SolidFill;

import lambdas.BaseLambda;

import lang.UnitValue;

import vector.PathCommand;
import vector.PathCommandBuilder;
import vector.VectorImage;
import vector.VectorPaths;

public final class SettingsIconLambda extends BaseLambda implements TwoArgFunction {
    public static final SettingsIconLambda INSTANCE = new SettingsIconLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((ComposerHandle) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    /**
     * As in the other lambdas, masking with 11 (binary 1011) lets only flags with bit 1 set and
     * bits 0 and 3 clear reach the skip check.
     */
    public final void invoke(ComposerHandle composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The settings vector is built once and cached
        VectorImage vector = SettingsIcon.cachedVector;
        if (vector != null) {
            Checks.checkNotNull(vector);
        } else {
            VectorImage.Builder builder = new VectorImage.Builder("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 96);
            List<PathCommand> defaultPath = VectorPaths.EMPTY_PATH;
            ColorValue.Companion solidColor = ColorValue.COMPANION;
            long color = ColorValue.BLACK;
            SolidFill fill = new SolidFill(color, null);
            PathCommandBuilder path = new PathCommandBuilder(0);
            // The outline starts at (19.14,12.94) on the right edge and alternates lines and
            // curves around the teeth. It ends with the lineTo back to that same point before
            // close.
            path.moveTo(19.14f, 12.94f);
            path.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
            path.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
            path.lineToRelative(2.03f, -1.58f);
            path.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
            path.lineToRelative(-1.92f, -3.32f);
            path.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
            path.lineToRelative(-2.39f, 0.96f);
            path.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
            path.lineTo(14.4f, 2.81f);
            path.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
            // These commands go straight into path.nodes, the same list the builder methods append
            // to, so they keep their place between the surrounding curves. The -3.84 here and the
            // +3.84 below cross the top and bottom teeth in opposite directions.
            PathCommand.RelativeHorizontalTo horizontalBack = new PathCommand.RelativeHorizontalTo(-3.84f);
            path.nodes.add(horizontalBack);
            path.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
            path.lineTo(9.25f, 5.35f);
            path.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
            path.lineTo(5.24f, 5.33f);
            path.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
            path.lineTo(2.74f, 8.87f);
            path.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
            path.lineToRelative(2.03f, 1.58f);
            path.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
            // A reflective curve mirrors the previous control point, so only the second control
            // point and the end point are given.
            path.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f);
            path.lineToRelative(-2.03f, 1.58f);
            path.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
            path.lineToRelative(1.92f, 3.32f);
            path.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
            path.lineToRelative(2.39f, -0.96f);
            path.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
            path.lineToRelative(0.36f, 2.54f);
            path.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
            PathCommand.RelativeHorizontalTo horizontalForward = new PathCommand.RelativeHorizontalTo(3.84f);
            path.nodes.add(horizontalForward);
            path.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
            path.lineToRelative(0.36f, -2.54f);
            path.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
            path.lineToRelative(2.39f, 0.96f);
            path.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
            path.lineToRelative(1.92f, -3.32f);
            path.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
            path.lineTo(19.14f, 12.94f);
            path.close();
            // Inner circle of radius 3.6 around (12,12): from (12,15.6) the curves reach (8.4,12),
            // (12,8.4) and (15.6,12), and the absolute ReflectiveCurveTo returns to (12,15.6).
            path.moveTo(12.0f, 15.6f);
            path.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
            path.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f);
            path.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f);
            PathCommand.ReflectiveCurveTo reflectiveCurve = new PathCommand.ReflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f);
            path.nodes.add(reflectiveCurve);
            path.close();
            VectorImage.Builder.addPath(builder, path.nodes, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 14336);
            VectorImage built = builder.build();
            // Only this first build writes the cache; later calls take the non-null branch above.
            SettingsIcon.cachedVector = built;
            vector = built;
            Checks.checkNotNull(vector);
        }
        IconComposables.icon(vector, "", null, 0L, composer, 48, 12);
    }

    public SettingsIconLambda() {
        super(2);
    }
}
