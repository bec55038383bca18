/*
 * Builds Typeface objects through reflection on Typeface's createFromFamiliesWithDefault, which
 * takes a font-family array, a fallback family name and two ints. findCreateMethod locates the
 * method for the base class, and createTypeface wraps one family object in a one-element array and
 * invokes it statically.
 */
package com.app.core;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceFamilyCompat extends TypefaceCompatBase {
    @Override
    protected Method findCreateMethod(Class<?> fontParam) throws NoSuchMethodException {
        // Reflection needs the array class, so it is taken from a throwaway one-element array of
        // fontParam.
        Method m = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                new Class[]{Array.newInstance(fontParam, 1).getClass(), String.class, int.class, int.class});
        m.setAccessible(true);
        return m;
    }

    @Override
    protected Typeface createTypeface(Object o) {
        try {
            Object TFFontFamilyInstance = Array.newInstance(fontFamilyClass, 1);
            Array.set(TFFontFamilyInstance, 0, o);
            // The receiver is null because the method is static; "sans-serif" is the fallback name
            // and -1 is passed for both int arguments.
            Typeface typeface = (Typeface) this.createMethod.invoke(null, new Object[]{TFFontFamilyInstance, "sans-serif", -1, -1});
            return typeface;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }
}
