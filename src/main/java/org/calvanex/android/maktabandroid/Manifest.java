/*
 * Exposes the app's C2D_MESSAGE permission name as a constant string.
 */
package org.calvanex.android.maktabandroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.calvanex.android.maktabandroid.permission.C2D_MESSAGE";
    }
}
