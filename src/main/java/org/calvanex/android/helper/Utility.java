/*
 * Holds static helpers used across the app. They convert digits to Arabic-Indic, check for
 * downloaded lesson files and the .nomedia marker in a public storage folder, read the screen
 * orientation and network state, and decode UTF-8. One more helper posts a course notification for
 * each listed course that the logged-in user is enrolled in. The only shared value is a fixed
 * digit offset.
 */
package org.calvanex.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.calvanex.android.models.Profile;

public class Utility {

    /**
     * This is the code point of Arabic-Indic digit zero; digits one to nine follow it in order.
     */
    static int arabic_zero_unicode = 0x0660;

    public static String englishNumToArabic(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Shifts each char by its distance from '0', so "305" becomes U+0663 U+0660 U+0665.
            // Non-digit characters are shifted too, so only strings of ASCII digits give digits.
            sb.append((char) (str.charAt(i) - '0' + arabic_zero_unicode));
        }
        return sb.toString();
    }

    public static boolean checkFileExist(String videoPath, int myPosition, String state, double inSize) {
        // Drops the fraction of the expected size before comparing.
        long mySize = (long) inSize;
        long size;
        String nameHq = "hq" + Integer.toString(myPosition);
        String name = Integer.toString(myPosition);
        // videoPath is passed to getExternalStoragePublicDirectory, and the file names are the
        // position, with or without "hq".
        File myFileHq = new File(Environment.getExternalStoragePublicDirectory(videoPath), nameHq);
        File myFile = new File(Environment.getExternalStoragePublicDirectory(videoPath), name);

        // Any state other than "" or "hq" falls through and returns false.
        switch (state) {
            case "":
                size = myFile.length();
                // A file passes only if it exists and is within 100 bytes of the expected size.
                // For an expected 5000000, a length of 4999950 passes and 4999800 fails.
                if (myFile.exists() && (Math.abs(mySize - size) < 100))
                    return true;
                break;
            case "hq":
                size = myFileHq.length();
                if (myFileHq.exists() && (Math.abs(mySize - size) < 100))
                    return true;
                break;
        }
        return false;

    }

    public static boolean checkNomediaExist(String videoPath) {
        File myFile = new File(Environment.getExternalStoragePublicDirectory(videoPath), ".nomedia");
        return myFile.exists();
    }

    public static String checkOrientation(Context context) {
        // The context must be an AppCompatActivity, or the cast throws. Equal width and height
        // count as landscape.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width < height ? "portrait" : "landscape";
    }

    public static boolean isConnectToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true at the first network whose state is CONNECTED; a null manager or a null
            // list gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decodes the bytes as UTF-8, so {72, 105} becomes "Hi" and a Persian name stays whole. Null
     * input returns null.
     */
    public static String convert(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void notifNewCourseAdded(List<String> courseIDList, Context context) {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
        // Does nothing unless the "isLogin" preference is true. It then reads the profile stored
        // as JSON under "profile".
        if (SP.getBoolean("isLogin", false)) {
            Gson gson = new Gson();
            Profile myProfile = gson.fromJson(SP.getString("profile", ""), Profile.class);
            // Compares every enrolled course id with every listed id, and each match posts one
            // notification. All posts use id 0, so only the last one stays visible, and a
            // duplicate listed id posts again.
            for (int i = 0; i < myProfile.getCourses().length; i++) {
                for (int j = 0; j < courseIDList.size(); j++) {
                    if (myProfile.getCourses()[i].equals(courseIDList.get(j))) {
                        MyNotification notif = new MyNotification();
                        notif.courseNotification(courseIDList.get(j), context);
                        // Logs each matched id at error level under the tag "NotiUpdate".
                        Log.e("NotiUpdate", courseIDList.get(j));
                    }
                }
            }
        }
    }
}
