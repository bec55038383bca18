/*
 * Immutable pair of two nullable values with value equality: components are compared with
 * ObjectsCompat.equals, so null matches null, and the type arguments are not checked.
 */
package com.app.core;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a, b);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        } else {
            Pair2<?, ?> p = (Pair2<?, ?>) o;
            return androidx.core.util.ObjectsCompat.equals(p.first, this.first) && androidx.core.util.ObjectsCompat.equals(p.second, this.second);
        }
    }

    public int hashCode() {
        F first = this.first;
        int firstHash = first == null ? 0 : first.hashCode();
        S second = this.second;
        int secondHash = second == null ? 0 : second.hashCode();
        // XOR makes swapped pairs such as (x, y) and (y, x) hash alike, and a pair of two equal
        // values hashes to 0.
        return firstHash ^ secondHash;
    }

    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
