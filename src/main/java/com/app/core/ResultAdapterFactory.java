/*
 * Supplies a converter that hands Call2 objects back unchanged while reporting their response
 * type.
 */
package com.app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class ResultAdapterFactory extends Converter2.Factory {
  static final Converter2.Factory INSTANCE = new ResultAdapterFactory();

  @Override
  public Converter2<?, ?> create(final Type returnType, Annotation[] annotations, RetrofitConfig retrofit) {
    // Any other raw return type gets null, declining the request; for Call2 the response type is
    // taken once via Utils2.getCallResponseType.
    if (getRawType(returnType) != Call2.class) {
      return null;
    }
    final Type responseType = Utils2.getCallResponseType(returnType);
    return new Converter2<Object, Call2<?>>() {
      @Override
      public Type getType() {
        return responseType;
      }

      @Override
      public Call2<Object> convert(Call2<Object> call) {
        return call;
      }
    };
  }
}
