/*
 * Method annotation kept at runtime and shown in generated docs. It carries one optional string
 * value, with an empty default.
 */
package com.app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Placeholder31 {
  String value() default "";
}
