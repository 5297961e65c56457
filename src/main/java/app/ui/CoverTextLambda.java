/*
 * Renders the fixed title text through TextComposables.text as a composable callback. The boxed
 * invoke unboxes its arguments and delegates to the typed invoke. That invoke skips the group
 * instead when the change flags and the composer permit it.
 */
package app.ui;

import functions.TwoArgFunction;

import lambdas.BaseLambda;

import lang.UnitValue;

import runtime.ComposerHandle;

import widgets.TextComposables;

public final class CoverTextLambda extends BaseLambda implements TwoArgFunction {
    public static final CoverTextLambda INSTANCE = new CoverTextLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((ComposerHandle) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    public final void invoke(ComposerHandle composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextComposables.text("设置书本封面", null, 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534);
        }
    }

    public CoverTextLambda() {
        super(2);
    }

}
