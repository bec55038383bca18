/*
 * Runtime-retained annotation for method parameters, holding an optional name in value and an
 * encoding that defaults to "binary".
 */
package com.app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BinaryParam {
    String value() default "";

    /**
     * 参数编码
     */
    String encoding() default "binary";
}
