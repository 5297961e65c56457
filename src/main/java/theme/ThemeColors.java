/*
 * Packed ARGB colors: the dark palette takes primary, the light palette takes secondary, and both
 * take tertiary and background.
 */
package theme;

import graphics.ColorValues;

public final class ThemeColors {

    public static final long primaryColor = ColorValues.fromArgb(4290479868L);

    public static final long secondaryColor = ColorValues.fromArgb(4284612846L);

    public static final long tertiaryColor = ColorValues.fromArgb(4281794739L);

    public static final long backgroundColor = ColorValues.fromArgb(4278442693L);
}
