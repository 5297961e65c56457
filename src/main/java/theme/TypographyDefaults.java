/*
 * Builds the shared TypeScale once in a static initializer: one BookAdapter2 style of 16 sp at
 * normal weight in the default family, placed in the tenth slot with every other slot null.
 */
package theme;

import material.TypeScale;

import fonts.FontFamilies;
import fonts.SystemFamily;
import fonts.Weight;

import units.TextUnits;

import style.BookAdapter2;

/**
 * Default typography shared across the app: a single base text style,
 * every other slot left unset.
 */
public final class TypographyDefaults {

    public static final TypeScale defaultTypography;

    static {
        FontFamilies shared = FontFamilies.shared;
        FontFamilies sharedCopy = FontFamilies.shared;
        SystemFamily family = FontFamilies.defaultFamily;
        Weight.Defaults weightDefaults = Weight.defaults;
        Weight normal = Weight.normal;
        long fontSize = TextUnits.fromSp(16);
        // Only fontSize, normal and family are given values; every other argument is 0L or null.
        BookAdapter2 baseTextStyle = new BookAdapter2(
                0L,
                fontSize,
                normal,
                null,
                null,
                family,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null, null, null,
                0L,
                null,
                262105
        );

        // The tenth argument, baseTextStyle, is the only non-null style.
        defaultTypography = new TypeScale(null,
                null, null, null
                , null, null, null, null,
                null, baseTextStyle, null, null, null, null, 15871);
    }
}
