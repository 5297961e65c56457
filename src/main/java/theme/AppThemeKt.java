/*
 * Theme wrapper that picks the dark or light palette and passes it to ThemeProvider.provide, with
 * the shared typography, shapes and content. A $dirty bitmask records which arguments changed, so
 * the whole body can be skipped when nothing did. When the caller left darkTheme defaulted, it is
 * read from the configuration. A ThemeContent object is handed to the restart scope so the call
 * can be rerun later with the same arguments.
 */
package theme;

import material.Palette;
import material.Palettes;
import material.ThemeProvider;

import runtime.RestartScope;
import runtime.RuntimeDefaults;
import runtime.TaskQueue;

import checks.Logger;

import platform.PlatformLocals;

import functions.Analytics;
import functions.AppConfig;

import lambdas.LambdaBase;

import core.ResourceStrings;

public final class AppThemeKt {

    /**
     * Palette used in dark mode.
     */
    public static final Palette darkPalette = Palettes.dark(
            ThemeColors.primaryColor,
            ThemeColors.tertiaryColor,
            ThemeColors.backgroundColor,
            0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L,
            4088
    );

    /**
     * Palette used in light mode.
     */
    public static final Palette lightPalette = Palettes.light(
            ThemeColors.secondaryColor,
            ThemeColors.tertiaryColor,
            ThemeColors.backgroundColor,
            0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L,
            4088
    );

    /**
     * Applies the app theme to {@code content}. By default the dark palette is chosen
     * when the configuration is in night mode.
     */
    public static final void AppTheme(boolean darkTheme, Analytics<? super TaskQueue, ? super Integer, ResourceStrings> content, TaskQueue $composer, int $changed, int $default) {
        Logger.requireParameter(content, "content");
        TaskQueue $composer2 = $composer.startRestartGroup(-2032994155);
        AppConfig defaultAction = RuntimeDefaults.defaultAction;
        boolean bDarkTheme = darkTheme;
        int $dirty = $changed;
        // The bits under mask 14 of $changed describe darkTheme; when they are unset, darkTheme is
        // compared here, giving 4 if it changed and 2 if it did not or is defaulted.
        if (($changed & 14) == 0) {
            $dirty |= ((  $default & 1) == 0 && $composer2.changedValue(darkTheme)) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 112) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 32 : 16;
        }

        // Skipping needs the masked bits to equal 18. An unchanged darkTheme (2) plus an unchanged
        // content (16) gives 18 and allows a skip. A changed darkTheme (4) plus 16 masks to 16,
        // and 16 ^ 18 = 2 prevents it.
        if ((($dirty & 91) ^ 18) == 0 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // The low bit of $changed is set by the rerun below; while defaults are valid, the
            // darkTheme passed in, which is the value resolved on the earlier run, is kept.
            if (($changed & 1) != 0 && !$composer2.isDefaultsInvalid()) {
                $composer2.skipDefaults();
                if (($default & 1) != 0) {
                    $dirty &= ~14;
                }
            } else {
                $composer2.startDefaults();
                if (($default & 1) != 0) {
                    // Night mode holds when the uiMode night bits, under mask 48, equal 32.
                    bDarkTheme = ($composer2.consume(PlatformLocals.configuration).uiMode & 48) == 32;
                    $dirty &= ~14;
                }
                $composer2.endDefaults();
            }

            // Content's bits (the mask 112) are moved six places into 7168, then ORed with 432 for
            // the fixed arguments.
            ThemeProvider.provide((bDarkTheme 
                    ? darkPalette
                    : lightPalette),
                    TypographyDefaults.defaultTypography, 
                    Dimens.defaultShape,
                    content, $composer2, (($dirty << 6) & 7168) | 432, 0
            );
        }

        // Without a scope, no rerun object is registered.
        RestartScope scope = $composer2.endRestartGroup();
        if (scope != null) {

            // Captures the resolved bDarkTheme, not the raw argument, together with the original
            // change and default masks.
            class ThemeContent extends LambdaBase implements Analytics {
                private final boolean darkTheme;
                private final Analytics<TaskQueue, Integer, ResourceStrings> content;
                private final int changed;
                private final int defaults;

                ThemeContent(boolean darkTheme, Analytics<? super TaskQueue, ? super Integer, ResourceStrings> content, int changed, int defaults) {
                    super(2);
                    this.darkTheme = darkTheme;
                    this.content = (Analytics<TaskQueue, Integer, ResourceStrings>) content;
                    this.changed = changed;
                    this.defaults = defaults;
                }

                @Override
                public Object invoke(Object o, Object o2) {
                    invoke((TaskQueue) o, ((Number) o2).intValue());
                    return ResourceStrings.VALUE;
                }

                public void invoke(TaskQueue innerComposer, int innerNumber) {
                    // ORing in 1 sends the rerun through the skipDefaults branch above while
                    // defaults are still valid.
                    AppTheme(darkTheme, content, innerComposer, changed | 1, defaults);
                }
            }
            scope.updateScope(new ThemeContent(bDarkTheme, content, $changed, $default));
        }
    }
}
