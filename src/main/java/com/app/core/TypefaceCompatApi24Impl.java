/*
 * Builds Typefaces through the hidden android.graphics.FontFamily class and
 * Typeface.createFromFamiliesWithDefault, reached by reflection. The static initializer resolves
 * those members once. If any lookup fails, all four fields stay null and isSupported returns
 * false; the helpers then must not run, since they invoke the fields without null checks. Both
 * createFromFontInfo overloads create an empty family and load each font's bytes into a
 * ByteBuffer. Each buffer is added with its index, weight and style flag, then the family is
 * wrapped in a one-element array and turned into a Typeface. Any failed step makes the whole call
 * return null.
 */
package com.app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

class TypefaceCompatApi24Impl extends FontFallbackBase {
    // Reflection for API 24 hidden FontFamily APIs.
    private static final Class<?> fontFamilyClass;
    private static final Constructor<?> fontFamilyCtor;
    private static final Method addFontWeightStyleMethod;
    private static final Method createFromFamiliesWithDefaultMethod;

    static {
        // Locals collect the lookups so each static final is assigned exactly once after the try,
        // as Java requires when the catch would otherwise assign it too.
        Class<?> fontFamilyClazz = null;
        Constructor<?> fontFamilyCtorFinal = null;
        Method addFontWeightStyleMethodFinal = null;
        Method createFromFamiliesWithDefaultMethodFinal = null;

        try {
            fontFamilyClazz = Class.forName("android.graphics.FontFamily");
            fontFamilyCtorFinal = fontFamilyClazz.getConstructor();
            addFontWeightStyleMethodFinal = fontFamilyClazz.getMethod("addFontWeightStyle",
                    ByteBuffer.class, int.class, List.class, int.class, boolean.class);
            // getMethod needs the FontFamily[] class, which is only reachable at runtime, so it is
            // taken from a one-element array instance.
            createFromFamiliesWithDefaultMethodFinal = Typeface.class.getMethod(
                    "createFromFamiliesWithDefault", Array.newInstance(fontFamilyClazz, 1).getClass());
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("TypefaceCompatApi24Impl", e.getClass().getName(), e);
            // Clearing all four together means a non-null addFontWeightStyleMethod implies every
            // lookup succeeded: it is set before the last lookup, and any failure nulls it.
            fontFamilyClazz = null;
            fontFamilyCtorFinal = null;
            addFontWeightStyleMethodFinal = null;
            createFromFamiliesWithDefaultMethodFinal = null;
        }

        fontFamilyClass = fontFamilyClazz;
        fontFamilyCtor = fontFamilyCtorFinal;
        addFontWeightStyleMethod = addFontWeightStyleMethodFinal;
        createFromFamiliesWithDefaultMethod = createFromFamiliesWithDefaultMethodFinal;
    }

    private static boolean callAddFontWeightStyle(Object familyBuilder, ByteBuffer buffer,
                                                  int ttcIndex, int weight, boolean style) {
        try {
            // Passes null for the axes list; a reflective access or invocation failure is reported
            // as false, the same as a rejected font.
            return (Boolean) addFontWeightStyleMethod.invoke(familyBuilder, buffer, ttcIndex, null /* axes */,
                    weight, style);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    private static Typeface createTypeface(Object family) {
        try {
            // The static method takes an array of families, so the single family goes at index 0
            // of a FontFamily[] of length 1.
            Object familyArray = Array.newInstance(fontFamilyClass, 1);
            Array.set(familyArray, 0, family);
            return (Typeface) createFromFamiliesWithDefaultMethod.invoke(
                    null /* static method */, familyArray);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    public static boolean isSupported() {
        // Logs this warning on every call while the methods are missing.
        if (addFontWeightStyleMethod == null) {
            Log.w(
                    "TypefaceCompatApi24Impl",
                    "Unable to collect necessary private methods."
                            + "Fallback to legacy implementation.");
        }
        return addFontWeightStyleMethod != null;
    }

    private static Object newFamily() {
        try {
            // Null on reflective failure, which makes both createFromFontInfo overloads return
            // null.
            return fontFamilyCtor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context,
                                       androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry fontInfo,
                                       Resources resources,
                                       int style) {
        Object fontFamily = newFamily();
        if (fontFamily == null) {
            return null;
        }

        // Any font whose resource cannot be copied or added aborts the whole family; style is not
        // applied here, unlike the provider overload.
        for (androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry font : fontInfo.oO0o0OOo()) {
            ByteBuffer buffer = androidx.core.graphics.TypefaceCompatUtil.copyToDirectBuffer(context, resources, font.oO0o0Oo());
            if (buffer == null) {
                return null;
            }
            // The three accessors fill the ttcIndex, weight and style arguments, in that order.
            if (!callAddFontWeightStyle(
                    fontFamily, buffer, font.oO0o0OoO(), font.oO0o0o00(), font.oO0o0o0())) {
                return null;
            }
        }
        return createTypeface(fontFamily);
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
                                       androidx.core.provider.FontsContractCompat.FontInfo[] fonts, int style) {
        Object fontFamily = newFamily();
        if (fontFamily == null) {
            return null;
        }

        // Caches buffers by Uri so entries sharing a file are mapped once; e.g. three fonts with
        // the same Uri cause one mmap and reuse its buffer twice.
        androidx.collection.oO0o<Uri, ByteBuffer> cache = new androidx.collection.oO0o<>();
        for (androidx.core.provider.FontsContractCompat.FontInfo font : fonts) {
            Uri uri = font.oO0o0Ooo();
            ByteBuffer buffer = cache.get(uri);
            if (buffer == null) {
                buffer = androidx.core.graphics.TypefaceCompatUtil.mmap(context, cancellationSignal, uri);
                cache.put(uri, buffer);
            }
            // A Uri that could not be mapped fails the whole call.
            if (buffer == null) {
                return null;
            }
            if (!callAddFontWeightStyle(
                    fontFamily, buffer, font.oO0o0OoO(), font.oO0o0o00(), font.oO0o0o0())) {
                return null;
            }
        }

        Typeface typeface = createTypeface(fontFamily);
        if (typeface == null) {
            return null;
        }
        // Applies the requested style to the typeface built from the family.
        return Typeface.create(typeface, style);
    }
}
