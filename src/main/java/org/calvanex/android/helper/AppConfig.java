/*
 * Holds app-wide constants, the Parse settings and a notification id, which other classes read.
 */
package org.calvanex.android.helper;

public class AppConfig {

    //    parse config
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    public static final String PARSE_CHANNEL = "MaktabChannel";

    // notification id
    public static final int NOTIFICATION_ID = 100;

}
