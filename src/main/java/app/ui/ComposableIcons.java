/*
 * Holds three static composable callbacks, for the cover title text, the back arrow and the
 * settings icon. Each is created once at class load by passing the matching lambda singleton and
 * its own integer key to OooOOO_2.OooOoo0, then cast to a typed two-argument function.
 */
package app.ui;

import androidx.appcompat.widget.OooOOO_2;

import functions.TwoArgFunction;

import lang.UnitValue;

import runtime.ComposerHandle;

public final class ComposableIcons {

    public static final ComposableIcons INSTANCE = new ComposableIcons();

    public static TwoArgFunction<ComposerHandle, Integer, UnitValue> textLambda =
            (TwoArgFunction<ComposerHandle, Integer, UnitValue>) OooOOO_2.OooOoo0(-985538122, false, CoverTextLambda.INSTANCE);

    public static TwoArgFunction<ComposerHandle, Integer, UnitValue> backIconLambda =
            (TwoArgFunction<ComposerHandle, Integer, UnitValue>) OooOOO_2.OooOoo0(-985538504, false, BackIconLambda.INSTANCE);

    public static TwoArgFunction<ComposerHandle, Integer, UnitValue> settingsIconLambda =
            (TwoArgFunction<ComposerHandle, Integer, UnitValue>) OooOOO_2.OooOoo0(-985537629, false, SettingsIconLambda.INSTANCE);
}
