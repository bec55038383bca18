/*
 * Checks the arity of Kotlin function objects at runtime and reports failed casts.
 * beforeCheckcastToFunctionOfArity lets null or a matching object through and otherwise calls
 * throwCce with the expected FunctionN name. isFunctionOfArity needs both a kotlin.Function
 * instance and a matching result from getFunctionArity. The throwCce overloads chain from object
 * to message to exception, and the last one passes the exception to Intrinsics.sanitizeStackTrace
 * with this class's name before throwing it.
 */
package kotlin.jvm.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

public class Oooo000 {
    /**
     * Returns obj unchanged when it is null or matches; e.g. a Function2 checked against arity 2
     * passes, but against arity 3 it fails with a message ending in "cannot be cast to
     * kotlin.jvm.functions.Function3".
     */
    public static Object beforeCheckcastToFunctionOfArity(Object obj, int arity) {
        if (obj != null && !isFunctionOfArity(obj, arity)) {
            throwCce(obj, "kotlin.jvm.functions.Function" + arity);
            // unreachable: the call above always throws
            throw null;
        }
        return obj;
    }

    /**
     * FunctionBase is checked first, so its own getArity takes precedence over the FunctionN interfaces.
     * Returns -1 for anything that is not one of these, including null.
     */
    public static int getFunctionArity(Object obj) {
        if (obj instanceof FunctionBase) {
            return ((FunctionBase) obj).getArity();
        }
        if (obj instanceof Function0) {
            return 0;
        }
        if (obj instanceof Function1) {
            return 1;
        }
        if (obj instanceof Function2) {
            return 2;
        }
        if (obj instanceof Function3) {
            return 3;
        }
        if (obj instanceof Function4) {
            return 4;
        }
        if (obj instanceof Function5) {
            return 5;
        }
        if (obj instanceof Function6) {
            return 6;
        }
        if (obj instanceof Function7) {
            return 7;
        }
        if (obj instanceof Function8) {
            return 8;
        }
        if (obj instanceof Function9) {
            return 9;
        }
        if (obj instanceof Function10) {
            return 10;
        }
        if (obj instanceof Function11) {
            return 11;
        }
        if (obj instanceof Function12) {
            return 12;
        }
        if (obj instanceof Function13) {
            return 13;
        }
        if (obj instanceof Function14) {
            return 14;
        }
        if (obj instanceof Function15) {
            return 15;
        }
        if (obj instanceof Function16) {
            return 16;
        }
        if (obj instanceof Function17) {
            return 17;
        }
        if (obj instanceof Function18) {
            return 18;
        }
        if (obj instanceof Function19) {
            return 19;
        }
        if (obj instanceof Function20) {
            return 20;
        }
        if (obj instanceof Function21) {
            return 21;
        }
        if (obj instanceof Function22) {
            return 22;
        }
        return -1;
    }

    /**
     * Both conditions must hold, so null or any object that is not a kotlin.Function gives false
     * even before its arity is looked at.
     */
    public static boolean isFunctionOfArity(Object obj, int arity) {
        return (obj instanceof kotlin.Function) && getFunctionArity(obj) == arity;
    }

    /**
     * Hands the throwable and this class's name to Intrinsics.sanitizeStackTrace, then returns the
     * same instance so the caller can throw it.
     */
    private static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        Intrinsics.sanitizeStackTrace(throwable, Oooo000.class.getName());
        return throwable;
    }

    /**
     * The message uses the runtime class name, or the text "null" when obj is null, e.g.
     * "java.lang.String cannot be cast to kotlin.jvm.functions.Function1".
     */
    public static void throwCce(Object obj, String expectedType) {
        throwCce((obj == null ? "null" : obj.getClass().getName()) + " cannot be cast to " + expectedType);
        // unreachable: the call above always throws
        throw null;
    }

    /**
     * Declared to return the exception, but it always throws the one it is given after sanitizing,
     * so it never returns normally.
     */
    public static ClassCastException throwCce(ClassCastException e) {
        sanitizeStackTrace(e);
        throw e;
    }

    /**
     * Wraps the message in a new ClassCastException so every overload ends in the same
     * sanitize-and-throw step.
     */
    public static void throwCce(String message) {
        throwCce(new ClassCastException(message));
        // unreachable: the call above always throws
        throw null;
    }
}
