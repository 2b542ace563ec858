// Stand-in for OneSignal's push SDK (com.onesignal:OneSignal), which is not served here: it starts nothing and sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
