package com.app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用示例:
 * <pre>
 * {@code
 * @MethodLabel2("示例方法")
 * void exampleMethod() {
 *     // 方法实现
 * }
 * }
 * </pre>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodLabel2 {
    /**
     * 方法说明
     */
    String value() default "";
}
