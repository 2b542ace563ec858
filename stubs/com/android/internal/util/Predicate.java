package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate, which ACRA 4.9.2 filters its stream reads with
 * and which the Android 15 runtime Robolectric loads no longer holds.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
