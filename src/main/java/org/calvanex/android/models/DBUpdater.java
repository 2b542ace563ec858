/*
 * Holds the Context given to its constructor in a package-visible field.
 */
package org.calvanex.android.models;

import android.content.Context;

public class DBUpdater {
    Context context;
    public DBUpdater(Context mContext) {
        context = mContext;
    }
    public void test(){
    }
}
