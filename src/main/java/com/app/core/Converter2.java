/*
 * Converts a Call2 of F into a T and reports the target Type. Factory creates converters from a
 * return type, annotations and a RetrofitConfig, and may return null.
 */
package com.app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface Converter2<F, T> {
    abstract class Factory {
        protected static Class<?> getRawType(Type type) {
            return Utils2.getRawClass(type);
        }

        @Nullable
        public abstract Converter2<?, ?> create(Type returnType, Annotation[] annotations, RetrofitConfig config);
    }

    T convert(Call2<F> call);

    Type getType();
}
