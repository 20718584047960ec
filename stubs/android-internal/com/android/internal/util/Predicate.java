// Stand-in for the host's com.android.internal.util.Predicate, which Fresco 0.x calls and android-all 15 lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
