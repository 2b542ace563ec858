/*
 * Sends form requests to the course backend at URI and passes each outcome to a callback supplied
 * by the caller. Every public method builds a RequestParams whose "func" entry selects the server
 * operation, adds its own fields, and sends the request on a new AsyncHttpClient, so calls share
 * no client or state and need no particular order. On a success status the body is converted to a
 * String and, for every method except getNewCourseOrder, parsed by Gson into a Profile. On failure
 * the callback gets a newly constructed Profile, or an empty String, with success false. Each
 * method returns true before any response exists.
 */
package org.calvanex.android.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.calvanex.android.models.Profile;

public class UtilityRequest{
    /**
     * Receives the parsed Profile and whether the request reached onSuccess. On failure the
     * Profile is a freshly constructed one, never null.
     */
    public interface OnHttpResponseCallback {
        void onHttpResponse(Profile responseObj, Boolean success);
    }
    /**
     * Callback for getNewCourseOrder, which passes the raw response text instead of a Profile. The
     * text is empty when success is false.
     */
    public interface OnHttpResponseCallbackNewCourseOrder {
        void onHttpResponse(String responseObj, Boolean success);
    }
    /**
     * Used as the endpoint by every request. It is read once when the class initializes, from the
     * system property of that name, and falls back to the literal default, so setting the property
     * afterwards changes nothing.
     */
    static final String URI = System.getProperty("maktab.backend.uri", "https://courses.example/mobile");

    /**
     * Fetches new course orders as unparsed text and leaves decoding to the caller, unlike the
     * other methods, which always hand back a Profile.
     */
    public static boolean getNewCourseOrder(final OnHttpResponseCallbackNewCourseOrder callback){
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "newcourseorders");
        // Unlike every other method, this one uses GET, so the "func" parameter travels in the
        // query string rather than in a form body.
        client.get(URI, rp, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                // The whole response body is written to the error log under this tag on every
                // success.
                Log.e("./CourseOrder", json);
                callback.onHttpResponse(json, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An empty string, not null, is passed here, so a failed call and an empty
                // successful reply differ only in the success flag.
                callback.onHttpResponse(new String(), false);
            }
        });
        // Returned as soon as the request is scheduled, while it is still pending, so this value
        // says nothing about the outcome; the outcome arrives only through the callback.
        return true;
    }
    /**
     * Asks the server to run the "forget" operation for email. A successful reply is parsed into a
     * Profile, as in the account calls below.
     */
    public static boolean forgetPass(final String email, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "forget");
        rp.put("email", email);

        // The library posts RequestParams as a form-encoded body. onSuccess runs for 2xx statuses,
        // and onFailure runs for other statuses or transport errors.
        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                // Gson maps JSON keys onto Profile fields by name. Malformed JSON makes fromJson
                // throw, and the callback is then never reached.
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                // Callers get a default-constructed Profile with success false, and no server
                // error text reaches them.
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Sends the "confirm" operation for email. Request and reply handling match forgetPass; only
     * the func value differs.
     */
    public static boolean confirm(final String email, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "confirm");
        rp.put("email", email);

        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Sends email, plus key under the name "mkey", to the "sync" operation and passes on the
     * Profile from the reply. Enroll, unenroll, logout and edit send the same "mkey" field.
     */
    public static boolean sync(final String email, final String key, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "sync");
        rp.put("email", email);
        rp.put("mkey", key);
        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }


    /**
     * Posts the "signin" operation with email and password as plain form fields. On success the
     * Profile the server returns goes to callback.
     */
    public static boolean Login(final String email, final String password, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "signin");
        rp.put("email", email);
        rp.put("password", password);

        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Sends the same fields as Login; only the func value "signup" tells the server which
     * operation to run.
     */
    public static boolean Signup(final String email, final String password, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "signup");
        rp.put("email", email);
        rp.put("password", password);

        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Posts a message with subject, sender email, body text, and the app and database version
     * strings. The content argument is sent under the parameter name "text".
     */
    public static boolean ContactUs(final String subject, String email, String content, String versionName, String versionCode, String dbVersion, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "contactus");
        rp.put("subject", subject);
        rp.put("email", email);
        rp.put("text", content);
        rp.put("versionName", versionName);
        rp.put("versionCode", versionCode);
        rp.put("dbVersion", dbVersion);

        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Sends email, courseID and key (as "mkey") to the "enroll" operation. Unenroll below sends
     * identical fields under a different func.
     */
    public static boolean enroll(final String email, final String courseID, final String key, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "enroll");
        rp.put("email", email);
        rp.put("courseID", courseID);
        rp.put("mkey", key);
        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Mirrors enroll with func "unenroll", and the reply is again parsed as a Profile.
     */
    public static boolean unenroll(final String email, final String courseID, final String key, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "unenroll");
        rp.put("email", email);
        rp.put("courseID", courseID);
        rp.put("mkey", key);
        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Sends the "logout" operation with email, plus key as "mkey". This class keeps no login state
     * of its own; the caller only gets whatever Profile the server replies with.
     */
    public static boolean logout(final String email, final String key, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("func", "logout");
        rp.put("email", email);
        rp.put("mkey", key);
        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }

    /**
     * Uploads the profile's fields together with the old and new passwords in a single request.
     * profile must be non-null, because its getters run before anything is sent.
     */
    public static boolean edit(Profile profile, String last_pass, String new_pass, final OnHttpResponseCallback callback) {
        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();

        rp.put("func", "edit");
        rp.put("email", profile.getEmail());
        rp.put("name", profile.getName());
        rp.put("grade", profile.getGradeSet());
        rp.put("certif", profile.getCertifSet());
        rp.put("field", profile.getFieldSet());
        rp.put("year", profile.getYear());
        rp.put("month", profile.getMonth());
        rp.put("day", profile.getDay());
        // Both passwords go in the same request as the profile fields, under "edit-password" and
        // "new-password".
        rp.put("edit-password", last_pass);
        rp.put("new-password", new_pass);
        // The key stored on profile is sent as "mkey", the same field name that sync and enroll
        // use.
        rp.put("mkey", profile.getKey());

        client.post(URI, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = Utility.convert(responseBody);
                Gson gson = new Gson();
                Profile p = gson.fromJson(json, Profile.class);
                // The callback receives the Profile parsed from the reply, which is a new object
                // and not the profile argument passed in.
                callback.onHttpResponse(p, true);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utility.convert(responseBody);
                callback.onHttpResponse(new Profile(), false);
            }
        });
        return true;
    }
}
