/*
 * Builds Typefaces through the hidden android.graphics.FontFamily class, reached by reflection.
 * createFromFontFamily adds each font's file path to one FontFamily object and turns it into a
 * Typeface with Typeface.createFromFamiliesWithDefault. createFromFontInfo opens the chosen font's
 * content URI and loads it by file path when the descriptor resolves to a readable regular file,
 * and otherwise through the superclass stream loader. The reflected class, constructor and methods
 * sit in static fields that loadReflection fills once, and every helper calls loadReflection
 * first.
 */
package com.app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class TypefaceCompatApi21Impl extends FontFallbackBase {
    private static final String TAG = "TypefaceCompatApi21Impl";

    @Override
    public Typeface createFromFontFamily(Context context,
                                         androidx.core.content.res.oO0o0OOo.oO0o0o00 family,
                                         Resources resources,
                                         int style) {
        final Object fontFamily = newFamily();
        for (androidx.core.content.res.oO0o0OOo.oO0o0o0 font : family.oO0o0OOo()) {
            // Each font goes through its own temporary file. Any of these abandons the whole
            // family and returns null: a null file, a false result from the next call or from
            // addFontWeightStyle, or a RuntimeException.
            File tmpFile = androidx.core.graphics.oO0o0o0.oO0o0o00(context);
            if (tmpFile == null) return null;

            try {
                if (!androidx.core.graphics.oO0o0o0.oO0o0OoO(tmpFile, resources, font.oO0o0Oo())) return null;

                if (!addFontWeightStyle(fontFamily, tmpFile.getPath(),
                        font.oO0o0o00(), font.oO0o0o0())) return null;

            } catch (RuntimeException e) {
                return null;
            } finally {
                // Runs on every path, including the early returns, so no temporary file outlives
                // its pass of the loop.
                tmpFile.delete();
            }
        }
        return createTypeface(fontFamily);
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, androidx.core.provider.oO0o.oO0o0Oo[] fonts, int style) {
        if (fonts.length < 1) return null;

        final androidx.core.provider.oO0o.oO0o0Oo font = findBestFont(fonts, style);
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver .openFileDescriptor(font.oO0o0Ooo(), "r", cancellationSignal)) {
            if (pfd == null) return null;

            File file = getFileFromDescriptor(pfd);
            // Loading by path is tried first. If no path is found or it cannot be read, the
            // superclass reads the same descriptor as a stream. Any IOException, including failure
            // to open the URI, yields null.
            if (file != null && file.canRead()) return Typeface.createFromFile(file);
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) { return super.createFromInputStream(context, fis); }
        } catch (IOException e) { return null; }
    }

    private File getFileFromDescriptor(ParcelFileDescriptor pfd) {
        try {
            // The /proc/self/fd link names what the descriptor points at; for example, fd 42 is
            // read from /proc/self/fd/42. S_ISREG then accepts only regular files, and an
            // ErrnoException falls through to null so the caller uses the stream path.
            String pathFileTrue = Os.readlink("/proc/self/fd/" + pfd.getFd());
            if (OsConstants.S_ISREG(Os.stat(pathFileTrue).st_mode)) { return new File(pathFileTrue); }
        } catch (ErrnoException e) { }
        return null;
    }


    private static Class<?> fontFamilyClass;
    private static Constructor<?> fontFamilyCtor;
    private static Method addFontWeightStyleMethod;
    private static Method createFromFamiliesWithDefaultMethod;

    private static boolean initialized = false;

    // Looks up the hidden FontFamily API once; on failure the handles stay null.
    private static void loadReflection() {
        if (initialized) return;
        // Set before the lookups, so a failed lookup is not retried: later calls see the flag and
        // keep the null handles.
        initialized = true;

        // Lookups go into locals and are copied to the static fields only at the end, so all four
        // fields are assigned together, and all are null on failure.
        Constructor<?> fontFamilyCtor;
        Class<?> fontFamilyClass;
        Method addFontWeightStyleMethod;
        Method createFromFamiliesWithDefaultMethod;
        try {
            fontFamilyClass = Class.forName("android.graphics.FontFamily");
            fontFamilyCtor = fontFamilyClass.getConstructor();
            addFontWeightStyleMethod = fontFamilyClass.getMethod("addFontWeightStyle", String.class, int.class, boolean.class);
            // The method takes a FontFamily array, so a one-element array instance supplies the
            // parameter class that getMethod needs.
            Object array = Array.newInstance(fontFamilyClass, 1);
            createFromFamiliesWithDefaultMethod = Typeface.class.getMethod("createFromFamiliesWithDefault", array.getClass());
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e(TAG, e.getClass().getName(), e);
            fontFamilyCtor = null;
            fontFamilyClass = null;
            addFontWeightStyleMethod = null;
            createFromFamiliesWithDefaultMethod = null;
        }
        TypefaceCompatApi21Impl.fontFamilyCtor = fontFamilyCtor;
        TypefaceCompatApi21Impl.fontFamilyClass = fontFamilyClass;
        TypefaceCompatApi21Impl.addFontWeightStyleMethod = addFontWeightStyleMethod;
        TypefaceCompatApi21Impl.createFromFamiliesWithDefaultMethod = createFromFamiliesWithDefaultMethod;
    }

    private static Object newFamily() {
        loadReflection();
        try {
            return fontFamilyCtor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean addFontWeightStyle(Object family, String path, int weight, boolean style) {
        loadReflection();
        try {
            return (Boolean) addFontWeightStyleMethod.invoke(family, path, weight, style);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Rethrown unchecked; inside the loop of createFromFontFamily this is caught and
            // becomes a null result.
            throw new RuntimeException(e);
        }
    }

    private static Typeface createTypeface(Object family) {
        loadReflection();
        try {
            // Wraps the single family in a one-element FontFamily array to match the signature
            // found in loadReflection. The static method is invoked with a null receiver.
            Object array = Array.newInstance(fontFamilyClass, 1);
            Array.set(array, 0, family);
            return (Typeface) createFromFamiliesWithDefaultMethod.invoke(null, array);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
