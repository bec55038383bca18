/*
 * Builds platform Typeface objects from font resources, from font-provider descriptors, or from a
 * single font resource, using the Font and FontFamily builder API. The two multi-font paths gather
 * every font that loads into one FontFamily and skip any font whose loading throws IOException.
 * They then pick the font whose weight and slant are closest to the requested style and build a
 * custom-fallback Typeface with that font's style. Any other exception produces a null result
 * instead of propagating. The stream-based and FontInfo-selection hooks of the base class throw,
 * with a message saying they are not for API 29 or later.
 */
package com.app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;
import java.io.InputStream;

public class FontFallbackTypefaceLoader extends FontFallbackBase {

    /**
     * Always throws; this loader builds fonts through the Font.Builder paths below instead of from
     * streams.
     */
    @Override
    protected Typeface createFromInputStream(final Context context, final InputStream is) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    protected FontsContractCompat.FontInfo findBestFontInfo(final FontsContractCompat.FontInfo[] fonts,
                                                            final int style) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    /**
     * Chooses the family member nearest to the requested Typeface style flags. Precondition: the
     * family holds at least one font, which both callers guarantee by returning null before
     * building an empty family.
     */
    private Font pickBestFont(FontFamily font, int style) {
        // Turns the style bits into a target FontStyle: the BOLD bit selects weight 700 rather
        // than 400, and the ITALIC bit selects the italic slant rather than upright.
        FontStyle fontStyle = new FontStyle(
              (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL : FontStyle.FONT_WEIGHT_BOLD,
              (style & Typeface.ITALIC) == 0 ? FontStyle.FONT_SLANT_UPRIGHT : FontStyle.FONT_SLANT_ITALIC);

        Font bestFont = font.getFont(0);
        int dist = styleDistance(fontStyle, bestFont.getStyle());
        // Only a strictly smaller distance replaces the current best, so on a tie the font added
        // earlier wins.
        for (int i = 1; i < font.getSize(); ++i) {
            Font thisFont = font.getFont(i);
            int thisFontDist = styleDistance(fontStyle, thisFont.getStyle());
            if (thisFontDist < dist) {
                bestFont = thisFont;
                dist = thisFontDist;
            }
        }

        return bestFont;
    }

    /** Obtains the distance from the given FontStyle. */
    private static int styleDistance(FontStyle a, FontStyle b) {
        // Weight gaps count in whole hundreds, and a slant mismatch adds 2. For a bold-italic
        // request (700, italic), a 400 italic font scores 3 + 0 = 3 and a 700 upright font scores
        // 0 + 2 = 2, so the upright bold wins. Integer division makes a 450 and a 400 weight score
        // 0.
        return Math.abs(a.getWeight() - b.getWeight()) / 100
              + (a.getSlant() == b.getSlant() ? 0 : 2);
    }

    /**
     * Loads each XML-declared font file by resource id, applying its weight, slant, TTC index and
     * variation settings, then combines them into one family.
     */
    @Override
    public Typeface createFromFontInfo(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry familyEntry,
                                       Resources resources, int style) {
        try {
            FontResourcesParserCompat.FontFileResourceEntry[] fonts = familyEntry.getEntries();
            FontFamily.Builder fontFamilyBuilder = null;
            for (FontResourcesParserCompat.FontFileResourceEntry font : fonts) {
                // An IOException drops only this one font, and the loop goes on with the rest.
                try {
                    Font androidFont =
                          new Font.Builder(resources, font.getResourceId())
                                .setWeight(font.getWeight())
                                .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                      : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(font.getTtcIndex())
                                .setFontVariationSettings(font.getVariationSettings())
                                .build();
                    // FontFamily.Builder takes its first font in the constructor, so the first
                    // font that loads seeds the builder and later fonts are added to it.
                    if (fontFamilyBuilder == null) {
                        fontFamilyBuilder = new FontFamily.Builder(androidFont);
                    } else {
                        fontFamilyBuilder.addFont(androidFont);
                    }
                } catch (IOException e) {
                    // Ignore
                }
            }

            // Null means no font could be built, which keeps pickBestFont from seeing an empty
            // family.
            if (fontFamilyBuilder == null) {
                return null;
            }

            FontFamily fontFamily = fontFamilyBuilder.build();
            Font font = pickBestFont(fontFamily, style);
            // The whole family becomes the Typeface's fallback chain, and setStyle with the chosen
            // font's style makes the Typeface report that font's weight and slant.
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            // Other failures, such as the family builder rejecting a font, give null rather than
            // an exception.
            return null;
        }
    }

    /**
     * Same flow as createFromFontInfo, but each font is read through the content resolver from its
     * URI. No variation settings are applied on this path.
     */
    @Override
    public Typeface createFromFontInfoDescriptors(Context context, CancellationSignal cancellationSignal,
                                                  FontsContractCompat.FontInfo[] fonts, int style) {
        final ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder fontFamilyBuilder = null;
            for (FontsContractCompat.FontInfo font : fonts) {
                ParcelFileDescriptor pfd;
                try {
                    // Opened read-only, and the cancellation signal is passed through. A null
                    // descriptor or an IOException skips this font.
                    pfd = resolver.openFileDescriptor(font.getUri(), "r", cancellationSignal);
                    if (pfd == null) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }

                // The try-with-resources closes the descriptor when this iteration ends, whether
                // or not the Font was built.
                try (ParcelFileDescriptor desc = pfd) {
                    Font androidFont =
                          new Font.Builder(desc)
                                .setWeight(font.getWeight())
                                .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                      : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(font.getTtcIndex())
                                .build();
                    if (fontFamilyBuilder == null) {
                        fontFamilyBuilder = new FontFamily.Builder(androidFont);
                    } else {
                        fontFamilyBuilder.addFont(androidFont);
                    }
                } catch (IOException e) {
                    // Ignore
                }
            }

            if (fontFamilyBuilder == null) {
                return null;
            }

            FontFamily fontFamily = fontFamilyBuilder.build();
            Font font = pickBestFont(fontFamily, style);

            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a one-font family straight from the resource id. The path and style arguments are not
     * used, so the Typeface takes the font's own style.
     */
    @Override
    public Typeface createFromResourcesXml(Context context, Resources resources, int id, String path, int style) {
        try {
            Font androidFont = new Font.Builder(resources, id).build();

            FontFamily fontFamily =
                    new FontFamily.Builder(androidFont).build();

            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(androidFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
