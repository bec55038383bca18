/*
 * Supplies reflection objects for class, package, property and function references. Class and
 * package requests build new ClassReference or PackageReference objects, while the property and
 * function methods return their argument unchanged, typed as the matching interface. Every method
 * is open, so a subclass can replace any of them.
 */
package com.app.core

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2

open class ReflectionFactory {
    open fun kotlinClass(c: Class<*>): LabeledItem =
            ClassReference(c)

    open fun kotlinPackage(c: Class<*>, name: String): PackageContainer =
            PackageReference(c, name)

    open fun mutableProperty0(p: MutablePropertyReference0): ValueSource {
        return p
    }

    open fun property0(p: PropertyReference0): KProperty0<*> {
        return p
    }

    open fun mutableProperty1(p: MutablePropertyReference1): KMutableProperty1<*, *> {
        return p
    }

    open fun property1(p: PropertyReference1): KProperty1<*, *> {
        return p
    }

    open fun mutableProperty2(p: MutablePropertyReference2): KMutableProperty2<*, *, *> {
        return p
    }

    open fun property2(p: PropertyReference2): KProperty2<*, *, *> {
        return p
    }

    open fun function(f: FunctionReference): FunctionBase<*> {
        return f
    }

    open fun renderLambdaToString(lambda: ArityFunction): String {
        // The lambda's class must implement at least one interface. For example,
        // "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" renders as
        // "Function1<java.lang.String, kotlin.Unit>", and names without the prefix are returned
        // whole.
        val className = lambda.javaClass.genericInterfaces[0].toString()
        val prefix = "kotlin.jvm.functions."
        return if (className.startsWith(prefix)) className.substring(prefix.length) else className
    }

    open fun lambdaToString(lambda: Lambda<*>): String =
            renderLambdaToString(lambda)
}
