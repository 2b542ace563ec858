/*
 * Keeps the local course database in step with a server. timeForCheckUpdate runs only when online
 * and when the last check is more than three hours old; it then starts checkForUpdate and
 * checkForNewCoursesOrder. checkForUpdate chains two asynchronous GETs: the first asks for the
 * server's current database version, and the second, sent only when that version is newer, fetches
 * the update payload. The payload either opens forceUpdateActivity or is applied as SQL through
 * DB, after which the version is raised and MainActivity is restarted. Each request builds its own
 * AsyncHttpClient, and the local version travels through the callbacks as a parameter.
 */
package org.calvanex.android.dataprovider;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.maktabandroid.MainActivity;
import org.calvanex.android.maktabandroid.MyApplication;
import org.calvanex.android.maktabandroid.forceUpdateActivity;
import org.calvanex.android.models.CurrentVersion;
import org.calvanex.android.models.DB;
import org.calvanex.android.models.UpdateResponse;

public class DBUpdate {

    private static final String BASE_URL = "https://courses.example/";
    final Context context;

    /**
     * Resolves url through getAbsoluteUrl and issues the GET on a fresh client, handing the result
     * to responseHandler.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public DBUpdate(Context context) {
        this.context = context;
    }

    public final void forceUpdate() {
        Intent intent = new Intent(context, forceUpdateActivity.class);

        context.startActivity(intent);
    }

    public final void timeForCheckUpdate() {
        if (Utility.isConnectToInternet(context)) {
            // A missing "updateDate" key reads as -1, which is below any current time, so the
            // first run always checks.
            Long lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("updateDate", -1);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -3);

            Log.d("timeforch", "timeForCheckUpdate is executed successfully");

            // Example: if the last update was two hours ago, lastUpdateTime is later than now
            // minus three hours and nothing runs.
            if (lastUpdateTime < calendar.getTimeInMillis()) {
                checkForUpdate();

                checkForNewCoursesOrder();

                // Runs right after both requests are started, not after their responses, because
                // those requests complete asynchronously.
                DB db = DB.getInstance(context);
                db.submitUpdateToSharedPreference(context);
            }
        }
    }

    public final void checkForNewCoursesOrder() {
        UtilityRequest.getNewCourseOrder(new UtilityRequest.OnHttpResponseCallbackNewCourseOrder() {
            @Override
            public void onHttpResponse(String response, Boolean success) {

                if (success) {
                    // The raw response body is stored without parsing; when success is false the
                    // previous value stays.
                    MyApplication.SP.edit().putString("NewCourseOrder", response).apply();
                }
            }
        });
    }

    public final void checkForUpdate() {
        final DB db = DB.getInstance(context);
        // Read before the request and passed through it, so the callback compares against the
        // version held when the check began.
        final Long dbVersion = db.getcurrentDBversion();

        Log.d("CheckForUpdate", "flagged");

        getRequestDBVersion(new OnHttpResponseCallback() {
            @Override
            public void onHttpResponse(String response, Long currentDBversion) {

                Gson gson = new Gson();
                final CurrentVersion currentVersion = gson.fromJson(response, CurrentVersion.class);
                // Only a strictly lower local version triggers the second request; an equal or
                // higher version ends the check.
                if (currentDBversion < currentVersion.getCurrentVersion()) {
                    Log.d("currentVsSite", currentDBversion.toString() + "  " + currentVersion.getCurrentVersion().toString());
                    getRequestDBUpdate(new OnHttpResponseCallback() {
                        @Override
                        public void onHttpResponse(String data, Long currentDBversion) {

                            Gson gson = new Gson();
                            UpdateResponse updateResponse = gson.fromJson(data, UpdateResponse.class);


                            // A "force_update" command skips the SQL entirely, and a null command
                            // falls through to the SQL branch.
                            if (updateResponse.command != null && updateResponse.command.equals("force_update")) {
                                forceUpdate();
                            } else {

                                DB db = DB.getInstance(context);

                                // executeUpdateQueries fills this set with the ids of the courses
                                // its queries touched, and the set is then copied into a list for
                                // the notification.
                                Set<String> updatedCourseIds = new HashSet<>();

                                // When executeUpdateQueries returns false the stored version is
                                // left unchanged, so the next check asks for the same update
                                // again.
                                if (db.executeUpdateQueries(updateResponse.getSqlCommands(), updatedCourseIds)) {

                                    // update Version, ONLY IF ALL INSERTION/UPDATE FINISHED
                                    db.updateVersion(updateResponse.getNewVersion());

                                    List<String> ls = new ArrayList<>();
                                    ls.addAll(updatedCourseIds);

                                    Utility.notifNewCourseAdded(ls, context);


                                    // Starts MainActivity and finishes the current screen; the
                                    // cast below requires context to be an AppCompatActivity,
                                    // otherwise it throws ClassCastException.
                                    Intent intent = new Intent(context, MainActivity.class);
                                    context.startActivity(intent);
                                    ((AppCompatActivity) context).finish();
                                }
                            }
                        }
                    }, currentDBversion);
                } else {
                    DB.getInstance(context);
                }
            }
        }, dbVersion);
    }

    /**
     * Sends func=dbdatastatus; currentVersion is not sent but only echoed to the callback, and the
     * callback runs only for a 200 status.
     */
    public static void getRequestDBVersion(final OnHttpResponseCallback callback, final Long currentVersion) {
        RequestParams params = new RequestParams();
        params.put("func", "dbdatastatus");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getAbsoluteUrl("mobile"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.e("request Test", new String(response));
                if (statusCode == 200) {
                    callback.onHttpResponse(new String(response), currentVersion);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Sends func=dbupdate together with the local version, and echoes that version to the callback
     * on a 200 response.
     */
    public void getRequestDBUpdate(final OnHttpResponseCallback callback, final Long currentDBversion) {
        RequestParams params = new RequestParams();
        params.put("func", "dbupdate");
        params.put("version", currentDBversion);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getAbsoluteUrl("mobile"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.e("request Test", new String(response));
                if (statusCode == 200) {
                    callback.onHttpResponse(new String(response), currentDBversion);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    /**
     * Drops one leading slash before joining, so "/mobile" and "mobile" give the same address; an
     * empty relativeUrl throws StringIndexOutOfBoundsException from charAt(0).
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return relativeUrl.charAt(0) != '/' ? BASE_URL + relativeUrl : BASE_URL + relativeUrl.substring(1);
    }

    class BooleanWrapper {
        public Boolean aBoolean;

        public BooleanWrapper(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }

        public void setaBoolean(Boolean aBoolean) {
            this.aBoolean = aBoolean;
        }

        /**
         * Unboxes the field, so a null stored through setaBoolean throws NullPointerException
         * here.
         */
        public boolean getaBoolean() {
            return aBoolean;
        }
    }

    /**
     * Delivers the response body as a string together with the local database version the request
     * was issued for.
     */
    public interface OnHttpResponseCallback {
        void onHttpResponse(String response, Long currentDBversion);
    }

}
