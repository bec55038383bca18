/*
 * Generic one-way conversion from F to T that may throw IOException, plus a factory base class.
 * The factory's three methods each return null unless they are overridden. A subclass therefore
 * supplies converters only for the directions it overrides: response body to value, value to
 * request body, or value to string.
 */
package com.app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Creates {@link Converter} instances based on a type and target usage.
     */
    public abstract class ConverterFactory {
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, ConverterContext retrofit) {
            // Null is the default answer, meaning this factory offers no converter for the type.
            return null;
        }

        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                              ConverterContext retrofit) {
            return null;
        }

        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                    ConverterContext retrofit) {
            return null;
        }


    }

}
