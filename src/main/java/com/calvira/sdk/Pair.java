/*
 * Immutable pair of two values, built with of, and compared and hashed on both components with
 * nulls allowed.
 */
package com.calvira.sdk;

/**
 * 通用包装类
 */
public final class Pair<A,B>{
    private final A first;

    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A,B> Pair<A,B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A first()
    {
        return this.first;
    }

    public B second()
    {
        return this.second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        Pair<?, ?> other = (Pair<?, ?>) o;
        // A null component equals only a null component; otherwise the component's own equals
        // decides.
        if (first == null)
        {
            if (other.first != null)
                return false;
        }
        else if (!first.equals(other.first))
            return false;
        if (second == null)
        {
            if (other.second != null)
                return false;
        }
        else if (!second.equals(other.second))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the common 31-based combination: first hash 1 and second hash 2 give (31+1)*31+2 =
        // 994, and two nulls give 961.
        return (31+((first == null) ? 0 : first.hashCode()))*31 + ((second == null) ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        // For of(1, "a") this yields: first = 1 , second = a.
        return "first = "+this.first + " , "+ "second = "+ this.second;
    }
}
