/*
 * Shows one lesson's page: its thumbnail, its course and instructor details, links to the previous
 * and next lessons, online playback in two qualities, and offline download, play and delete for a
 * low-quality and a high-quality copy. onCreate loads the lesson and its course through Data,
 * builds the paths and URLs, and wires every button. onResume reloads the login flag and profile
 * from default SharedPreferences and starts a 200 ms poll that runs updateButtons until onPause
 * stops it. Download handlers enqueue DownloadManager requests and store each returned id in
 * SharedPreferences under the video id (prefixed "hq" for high quality), plus three keys derived
 * from that id; updateButtons and the pause handlers read and clear those same keys. Which of the
 * download, progress and play cards shows for each quality is set only by the poll, never by the
 * click handlers.
 */
package org.calvanex.android.maktabandroid;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.models.Course;
import org.calvanex.android.models.Lesson;
import org.calvanex.android.models.Profile;

/**
 * Each screen instance handles one lesson, named by the "lessonID" extra; moving to another lesson
 * finishes this instance and starts a new one instead of reloading in place.
 */
public class LessonActivity extends AppCompatActivity {

    /**
     * Tag for the permission messages logged by isStoragePermissionGranted.
     */
    static final String TAG = LessonActivity.class.getSimpleName();
    /**
     * Alias of the activity so anonymous listeners can pass it where a Context is needed.
     */
    final Context thisContext = this;
    /**
     * Exit animation applied in onPause; the next and previous handlers set it before finishing so
     * the slide matches the direction, and it stays right_out_translate otherwise.
     */
    private int directionOut = R.transition.right_out_translate;
    ImageView delVideo, delVideoHq, pauseDown, pauseDownHq, lessonImage, bluePlay;
    TextView downText, downTextHq, lessonInstructor, courseName, lessonOrg, lessonTitle,
            textNext, textPrev, pauseText, playText, pauseTextHq, playTextHq;
    ProgressBar spinner;
    CardView lessonBtnDownload, lessonBtnPause, lessonBtnPlay, nextLesson, prevLesson, lessonBtnDownloadHq, lessonBtnPauseHq, lessonBtnPlayHq;
    /**
     * Default SharedPreferences, read and written here for "isLogin", "profile", "downCount",
     * "streamCount", "isRated" and the per-download keys.
     */
    SharedPreferences SP;
    FragmentManager fm;
    /**
     * Boxed flag filled in onResume, which always runs before any click can reach the download
     * handlers that unbox it.
     */
    Boolean isLogin;
    /**
     * Parsed from the "profile" JSON in onResume and read only by isUserActive.
     */
    Profile profile;
    Course myCourse;
    Lesson myLesson;
    DownloadManager manager;
    /**
     * Holds the last request built by either download handler; each handler uses it right after
     * building it.
     */
    DownloadManager.Request request;
    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;
    /**
     * videoPATH is a folder relative to the public Downloads directory and ends in a slash, so the
     * lesson index, or "hq" plus the index, can be appended as the file name.
     */
    String lessonID, videoPATH, videoURI, videoURIHq, downloadTitle;
    AlertDialog myDialog;
    FrameLayout streamBtn;
    private Handler mHandler;
    private AnalyticHelper analyticHelper;
    /**
     * Persistent download-attempt counter, mirrored from the "downCount" preference by
     * isUserActive.
     */
    private int downCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.lesson_activity);
        fm = getSupportFragmentManager();
        // The enter animation comes from the caller's "dirIN" extra, so the next and previous
        // handlers can slide the new screen in from the matching side; the outgoing screen scales
        // closed.
        overridePendingTransition(bundle.getInt("dirIN"), R.transition.close_scale);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lesson_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(null);

        mHandler = new Handler();
        // Fonts must be loaded before the setTypeface calls below, which would otherwise apply
        // null typefaces.
        initialTypeFace();
        analyticHelper = new AnalyticHelper();
        manager = (DownloadManager) thisContext.getSystemService(Context.DOWNLOAD_SERVICE);
        SP = PreferenceManager.getDefaultSharedPreferences(thisContext);

        lessonID = bundle.getString("lessonID");
        // The course is looked up from the lesson's course id, so the lesson has to be loaded
        // first.
        myLesson = Data.getLesson(lessonID, this);
        myCourse = Data.getCourse(myLesson.getCourseId(), this);

        // Example: course id 12 and lesson index "3" put the low-quality file at Downloads + this
        // path + "3" and the high-quality one at Downloads + this path + "hq3".
        videoPATH = "/MaktabVideos/" + myCourse.getId() + "/";
        videoURI = "http://cdn.lessons.example/videos/" + myLesson.getVideoId() + ".mp4";
        // The high-quality file has the low-quality file's name with "hq" in front.
        videoURIHq = "http://cdn.lessons.example/videos/hq" + myLesson.getVideoId() + ".mp4";

        // Download notification title, for example "12-3.mp4"; the high-quality request adds "hq-"
        // in front of it.
        downloadTitle = myCourse.getId() + "-" + myLesson.getIndex() + ".mp4";

        lessonTitle = (TextView) findViewById(R.id.lesson_title);
        lessonTitle.setTypeface(typeBold);
        lessonTitle.setText(myLesson.getName());

        spinner = (ProgressBar) findViewById(R.id.progressBar);
        bluePlay = (ImageView) findViewById(R.id.loading_video);
        lessonImage = (ImageView) findViewById(R.id.lesson_image);
        // The loading spinner stays up until the thumbnail arrives; only a successful load swaps
        // it for the play overlay, and a failed load leaves the spinner showing.
        Picasso.with(this).load("http://lessons.example/thumbnails/" + myLesson.getVideoId() + ".jpg").into(lessonImage, new Callback() {

            @Override
            public void onSuccess() {
                spinner.setVisibility(View.GONE);
                bluePlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
            }
        });

        streamBtn = (FrameLayout) findViewById(R.id.stream_btn);
        streamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and its item clicks go to actionListener.
                initDialog();
                myDialog.show();
            }
        });

        lessonInstructor = (TextView) findViewById(R.id.instructor_name);
        lessonInstructor.setText(myCourse.getInstructorName());
        lessonInstructor.setTypeface(typeMedium);
        courseName = (TextView) findViewById(R.id.course_name);
        courseName.setText(myCourse.getName());
        courseName.setTypeface(typeRegular);
        lessonOrg = (TextView) findViewById(R.id.org_name);
        lessonOrg.setText(myCourse.getOrgName());
        lessonOrg.setTypeface(typeRegular);

        // Entry 0 feeds the previous card and entry 1 feeds the next card; a null entry makes that
        // card just close the screen.
        final List<String> prevNextID = Data.getPreviousNextLessons(myLesson, thisContext);

        nextLesson = (CardView) findViewById(R.id.next_lesson);
        nextLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no next lesson, the card closes this screen and returns to whatever started
                // it.
                if (prevNextID.get(1) == null) {
                    finish();
                } else {
                    // Set before finish so that onPause plays the matching exit animation.
                    directionOut = R.transition.right_out_translate;
                    Intent intent = new Intent(thisContext, LessonActivity.class);
                    intent.putExtra("lessonID", prevNextID.get(1));
                    intent.putExtra("dirIN", R.transition.right_in_translate);
                    // Finishing this screen while starting the new one keeps a single lesson
                    // screen on the back stack as the user steps through lessons.
                    finish();
                    startActivity(intent);
                }
            }
        });
        textNext = (TextView) findViewById(R.id.text_next);
        textNext.setTypeface(typeRegular);
        prevLesson = (CardView) findViewById(R.id.prev_lesson);
        prevLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevNextID.get(0) == null) {
                    finish();
                } else {
                    // Mirror of the next-card handler, using entry 0 and the left-side animations.
                    directionOut = R.transition.left_out_translate;
                    Intent intent = new Intent(thisContext, LessonActivity.class);
                    intent.putExtra("lessonID", prevNextID.get(0));
                    intent.putExtra("dirIN", R.transition.left_in_translate);
                    finish();
                    startActivity(intent);
                }
            }
        });
        textPrev = (TextView) findViewById(R.id.text_prev);
        textPrev.setTypeface(typeRegular);

        lessonBtnDownload = (CardView) findViewById(R.id.lesson_btn_download);
        lessonBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; a tap with no connection shows a toast and opens
                // the platform's Wi-Fi picker instead.
                if (Utility.isConnectToInternet(thisContext)) {
                    // A stored id other than -1 means a low-quality download is already tracked,
                    // so further taps enqueue nothing while it stays tracked.
                    long downId = SP.getLong(myLesson.getVideoId(), -1);
                    if (isLogin) {
                        // Short-circuit order: permission is checked, and requested if missing,
                        // only when nothing is tracked. After a request it returns false, so this
                        // tap enqueues nothing and the user taps again once permission is given.
                        if (downId == -1 && isStoragePermissionGranted()) {
                            // isUserActive runs, and bumps the persistent attempt counter, only
                            // when the system download manager is enabled.
                            if (isDownloadManagerEnabled() && isUserActive()) {
                                // Creates the course folder and its .nomedia marker before
                                // DownloadManager writes into it.
                                nomedia(videoPATH);
                                request = new DownloadManager.Request(Uri.parse(videoURI));
                                request.setDescription("Downloading in low quality mode.");
                                request.setTitle(downloadTitle);
                                // The destination Downloads + videoPATH + index matches the vidURI
                                // built below, the play card's path and the delete dialog's file.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoPATH + myLesson.getIndex());

                                analyticHelper.sendEvent("Download-LQ", myLesson.getCourseId(), myLesson.getId());

                                // enqueue returns the id that every later query, removal and
                                // derived preference key uses.
                                long id = manager.enqueue(request);
                                // Tracking key read by updateButtons and the pause handler; while
                                // it is present, the poll asks DownloadManager for the status
                                // instead of checking the file.
                                SP.edit().putLong(myLesson.getVideoId(), id).apply();

                                String vidURI = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + videoPATH + myLesson.getIndex();
                                String hit = myCourse.getId() + "/Offline/" + myLesson.getVideoId() + ".mp4";

                                // Three keys prefixed with the download id store the local path,
                                // the lesson name and the same hit string the play card sends to
                                // VideoActivity. The pause handler removes them together with the
                                // tracking key when it cancels a running download.
                                SP.edit().putString(Long.toString(id) + "vidURI", vidURI).apply();
                                SP.edit().putString(Long.toString(id) + "content", myLesson.getName()).apply();
                                SP.edit().putString(Long.toString(id) + "hit", hit).apply();
                            }
                        }
                    } else {
                        // Logged-out users get a toast and the login screen, and nothing is
                        // enqueued.
                        Toast.makeText(thisContext, R.string.download_must_login, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(thisContext, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(thisContext, R.string.no_connection, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                }
            }
        });
        downText = (TextView) findViewById(R.id.down_text);
        downText.setTypeface(typeMedium);
        // Size label in whole megabytes by integer division: 45,678,901 bytes gives 45, and
        // anything under 1,000,000 bytes shows 0.
        downText.setText("دریافت با حجم کم - " + Utility.englishNumToArabic(Integer.toString(myLesson.getSizeLq() / 1000000)) + " مگابایت");
        lessonBtnPause = (CardView) findViewById(R.id.lesson_btn_pause);
        pauseText = (TextView) findViewById(R.id.pause_text);
        pauseText.setTypeface(typeMedium);
        pauseDown = (ImageView) findViewById(R.id.pause_down);
        // Despite the card's name, a tap on a running download removes it from DownloadManager
        // rather than pausing it.
        pauseDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long downId = SP.getLong(myLesson.getVideoId(), -1);
                // Nothing happens when no low-quality download is tracked.
                if (downId != -1) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downId);
                    Cursor cursor = manager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        switch (status) {
                            // Only a running download is removed. Removing it also drops the
                            // tracking key and the three id-based keys, so the next poll falls
                            // back to the file check; the tracking key's removal is committed
                            // synchronously, the rest applied.
                            case DownloadManager.STATUS_RUNNING:
                                manager.remove(downId);
                                SP.edit().remove(myLesson.getVideoId()).commit();
                                SP.edit().remove(Long.toString(downId) + "vidURI").apply();
                                SP.edit().remove(Long.toString(downId) + "content").apply();
                                SP.edit().remove(Long.toString(downId) + "hit").apply();
                                break;
                            // A pending, paused, successful or failed download is left alone, and
                            // a short toast is shown.
                            default:
                                Toast.makeText(LessonActivity.this, "دانلود هنوز آغاز نشده است", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    // The cursor is closed whether or not it had a row.
                    cursor.close();
                }
            }
        });
        lessonBtnPlay = (CardView) findViewById(R.id.lesson_btn_play);
        lessonBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path the low-quality download was saved to, so playback reads the finished
                // file directly from storage.
                String videoURI_local = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + videoPATH + myLesson.getIndex();
                Intent intent = new Intent(thisContext, VideoActivity.class);
                intent.putExtra("videoURI", videoURI_local);
                intent.putExtra("hitMessage", myCourse.getId() + "/Offline/" + myLesson.getVideoId() + ".mp4");
                // The quality tag and hit string mark this for VideoActivity as the offline
                // low-quality copy.
                intent.putExtra("quality", "low-offline");
                intent.putExtra("vidID", myLesson.getId());
                // Clears any low-quality tracking key before leaving, so on return the poll uses
                // the file check.
                SP.edit().remove(myLesson.getVideoId()).commit();
                startActivity(intent);
            }
        });
        playText = (TextView) findViewById(R.id.play_text);
        playText.setTypeface(typeMedium);
        delVideo = (ImageView) findViewById(R.id.del_video);
        delVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the same file the low-quality download targets; the next
                                // poll's file check then decides which card shows.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + videoPATH), myLesson.getIndex());
                                file.delete();
                                break;
                        }
                    }
                };
                // Confirmation dialog: only the positive button deletes, and the negative one
                // falls through the switch and just closes it.
                new AlertDialog.Builder(thisContext).setMessage(R.string.confirm_del).setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();
            }
        });

        lessonBtnDownloadHq = (CardView) findViewById(R.id.lesson_btn_download_hq);
        lessonBtnDownloadHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isConnectToInternet(thisContext)) {
                    // High-quality downloads are tracked under "hq" plus the video id, so both
                    // qualities can be in flight at once with separate ids.
                    long downId = SP.getLong("hq" + myLesson.getVideoId(), -1);
                    if (isLogin) {
                        if (downId == -1 && isStoragePermissionGranted()) {
                            if (isDownloadManagerEnabled() && isUserActive()) {
                                nomedia(videoPATH);
                                request = new DownloadManager.Request(Uri.parse(videoURIHq));
                                request.setDescription("Downloading in high quality mode.");
                                request.setTitle("hq-" + downloadTitle);
                                // The high-quality file is the lesson index prefixed with "hq" in
                                // the same course folder.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoPATH + "hq" + myLesson.getIndex());

                                analyticHelper.sendEvent("Download-HQ", myLesson.getCourseId(), myLesson.getId());

                                long id = manager.enqueue(request);

                                SP.edit().putLong("hq" + myLesson.getVideoId(), id).apply();

                                String vidURI = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + videoPATH + "hq" + myLesson.getIndex();
                                // This hit string differs from the low-quality one by "hq-" before
                                // the video id, matching what the high-quality play card sends.
                                String hit = myCourse.getId() + "/Offline/hq-" + myLesson.getVideoId() + ".mp4";

                                SP.edit().putString(Long.toString(id) + "vidURI", vidURI).apply();
                                SP.edit().putString(Long.toString(id) + "content", myLesson.getName()).apply();
                                SP.edit().putString(Long.toString(id) + "hit", hit).apply();
                            }
                        }
                    } else {
                        Toast.makeText(thisContext, R.string.download_must_login, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(thisContext, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(thisContext, R.string.no_connection, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                }
            }
        });
        downTextHq = (TextView) findViewById(R.id.down_text_hq);
        downTextHq.setTypeface(typeMedium);
        // Same whole-megabyte division as the low-quality label, using the high-quality size.
        downTextHq.setText("دریافت با کیفیت بالا - " + Utility.englishNumToArabic(Integer.toString(myLesson.getSizeHq() / 1000000)) + " مگابایت");
        lessonBtnPauseHq = (CardView) findViewById(R.id.lesson_btn_pause_hq);
        pauseTextHq = (TextView) findViewById(R.id.pause_text_hq);
        pauseTextHq.setTypeface(typeMedium);
        pauseDownHq = (ImageView) findViewById(R.id.pause_down_hq);
        // Mirror of the low-quality pause handler, working on the "hq"-prefixed tracking key.
        pauseDownHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long downId = SP.getLong("hq" + myLesson.getVideoId(), -1);
                if (downId != -1) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downId);
                    Cursor cursor = manager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:
                                manager.remove(downId);
                                SP.edit().remove("hq" + myLesson.getVideoId()).commit();
                                SP.edit().remove(Long.toString(downId) + "vidURI").apply();
                                SP.edit().remove(Long.toString(downId) + "content").apply();
                                SP.edit().remove(Long.toString(downId) + "hit").apply();
                                break;
                            default:
                                Toast.makeText(LessonActivity.this, "دانلود هنوز آغاز نشده است", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    cursor.close();
                }
            }
        });
        lessonBtnPlayHq = (CardView) findViewById(R.id.lesson_btn_play_hq);
        lessonBtnPlayHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Path of the finished high-quality file, matching the request's destination.
                String videoURI_local = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + videoPATH + "hq" + myLesson.getIndex();
                Intent intent = new Intent(thisContext, VideoActivity.class);
                intent.putExtra("videoURI", videoURI_local);
                intent.putExtra("hitMessage", myCourse.getId() + "/Offline/hq-" + myLesson.getVideoId() + ".mp4");
                intent.putExtra("quality", "high-offline");
                intent.putExtra("vidID", myLesson.getId());
                // Clears only the high-quality tracking key; the low-quality one is not affected.
                SP.edit().remove("hq" + myLesson.getVideoId()).commit();
                startActivity(intent);
            }
        });
        playTextHq = (TextView) findViewById(R.id.play_text_hq);
        playTextHq.setTypeface(typeMedium);
        delVideoHq = (ImageView) findViewById(R.id.del_video_hq);
        delVideoHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the "hq" file for this lesson and leaves the low-quality
                                // copy in place.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + videoPATH), "hq" + myLesson.getIndex());
                                file.delete();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(thisContext).setMessage(R.string.confirm_del).setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener).show();
            }
        });
    }

    /**
     * Builds a two-item list dialog in which position 0 is low quality and 1 is high quality,
     * matching the cases in actionListener.
     */
    void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
        String[] options = {"مشاهده آنلاین با حجم کم", "مشاهده آنلاین با کیفیت بالا"};
        builder.setItems(options, actionListener);
        myDialog = builder.create();
    }

    //Create Listener for List Items
    DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
        // Runs when a stream item is clicked, which is after onCreate has loaded the myLesson and
        // myCourse it reads.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // These locals shadow the fields of the same names and rebuild the same URLs: "<video
            // id>.mp4" for low quality and "hq<video id>.mp4" for high quality.
            String videoName = myLesson.getVideoId() + ".mp4", videoNameHq, videoURI, videoURIHq;
            videoNameHq = "hq" + videoName;
            videoURI = "http://cdn.lessons.example/videos/" + videoName;
            videoURIHq = "http://cdn.lessons.example/videos/" + videoNameHq;
            switch (which) {
                //Stream LQ
                case 0:
                    // Streaming needs a connection; without one, it shows the same toast and Wi-Fi
                    // picker as the download handlers.
                    if (Utility.isConnectToInternet(thisContext)) {
                        Intent intent = new Intent(thisContext, VideoActivity.class);
                        intent.putExtra("videoURI", videoURI);
                        // The hit string uses "/Stream/" where offline playback uses "/Offline/".
                        intent.putExtra("hitMessage", myCourse.getId() + "/Stream/" + videoName);
                        intent.putExtra("quality", "low-stream");
                        intent.putExtra("vidID", myLesson.getId());
                        thisContext.startActivity(intent);
                        // Until "isRated" is true, each stream adds one to "streamCount" (0
                        // becomes 1, then 2, and so on); once rated, the counter is set to 3 on
                        // every stream.
                        if (!SP.getBoolean("isRated", false)) {
                            int count = SP.getInt("streamCount", 0);
                            SP.edit().putInt("streamCount", count + 1).apply();
                        } else {
                            SP.edit().putInt("streamCount", 3).apply();
                        }
                    } else {
                        Toast.makeText(thisContext, R.string.no_connection, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                    break;

                //Stream HQ
                case 1:
                    // Same as the low-quality case, with the "hq" URL, the "hq" hit name and the
                    // "high-stream" tag.
                    if (Utility.isConnectToInternet(thisContext)) {
                        Intent intent = new Intent(thisContext, VideoActivity.class);
                        intent.putExtra("videoURI", videoURIHq);
                        intent.putExtra("hitMessage", myCourse.getId() + "/Stream/" + videoNameHq);
                        intent.putExtra("quality", "high-stream");
                        intent.putExtra("vidID", myLesson.getId());
                        thisContext.startActivity(intent);
                        if (!SP.getBoolean("isRated", false)) {
                            int count = SP.getInt("streamCount", 0);
                            SP.edit().putInt("streamCount", count + 1).apply();
                        } else {
                            SP.edit().putInt("streamCount", 3).apply();
                        }
                    } else {
                        Toast.makeText(thisContext, R.string.no_connection, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                    break;
            }
        }
    };

    /**
     * Loads five weights of one bundled font from the app's assets into the typeface fields.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");

    }

    /**
     * Returns false when the system downloads provider package is in any of the three disabled
     * states, after sending the user to its settings page and showing a toast; the default and
     * enabled states return true.
     */
    private boolean isDownloadManagerEnabled() {
        boolean enabled = true;
        final String myDownloadManager = "com.android.providers.downloads";
        int state = thisContext.getPackageManager().getApplicationEnabledSetting(myDownloadManager);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens that package's own details screen; if no activity handles this intent, the
                // catch falls back to the full application list.
                intent.setData(Uri.parse("package:" + myDownloadManager));
                startActivity(intent);
            } catch (ActivityNotFoundException exc) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                startActivity(intent);
            }
            Toast.makeText(this, R.string.active_downmanager, Toast.LENGTH_LONG).show();
            enabled = false;
        }
        return enabled;
    }

    /**
     * On API 23 and later, checks WRITE_EXTERNAL_STORAGE at run time and, when it is missing,
     * fires the system request with code 1 and returns false without waiting for the answer. Below
     * 23 the permission is granted at install, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Permission is granted");
            } else {
                Log.e(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                granted = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.e(TAG, "Permission is granted");

        }
        return granted;
    }

    /**
     * Counts every call in the persistent "downCount" preference before deciding. The first two
     * calls always pass; from the third on, a profile whose status is "unactive" gets a toast and
     * is sent to UserInformationActivity, and the call returns false.
     */
    private boolean isUserActive() {
        boolean active = false;
        downCount = SP.getInt("downCount", 0);
        downCount = downCount + 1;
        SP.edit().putInt("downCount", downCount).apply();
        // The && short-circuits, so the profile is read only once the count exceeds 2.
        if (downCount > 2 && profile.getStatus().equals("unactive")) {
            Toast.makeText(thisContext, R.string.download_must_confirm, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(thisContext, UserInformationActivity.class);
            startActivity(intent);
        } else {
            active = true;
        }
        return active;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lesson_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share_lesson_activity:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The message has three parts: a sentence naming the lesson index and the course,
                // a link built from the lesson id, and the instructor and organisation on separate
                // lines.
                String shareBody1 = "جلسه «" + Utility.englishNumToArabic(myLesson.getIndex()) + "» از درس «" + myCourse.getName() + "» را در مکتب خونه دنبال کن:";
                String shareBody2 = "\n\nhttp://school.example/video/" + myLesson.getId();
                String shareBody3 = "\n\n" + myCourse.getInstructorName() + "\n" + myCourse.getOrgName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, myCourse.getName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody1 + shareBody2 + shareBody3);
                startActivity(Intent.createChooser(sharingIntent, "ارسال توسط"));
                // The share event is sent once the chooser is started, whether or not the user
                // picks a target.
                analyticHelper.sendEvent("Share", "ShareLesson", myLesson.getId());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Runs updateButtons on the main thread and reposts itself through mHandler, so the cards
     * refresh every mInterval ms until stopRepeatingTask removes the pending post.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            updateButtons();
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };

    /**
     * Declared after mStatusChecker, but it is read only when run executes, by which time field
     * initialisation is complete.
     */
    private int mInterval = 200;

    void startRepeatingTask() {
        // Calls run directly, so the first refresh happens at once rather than after one interval.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    protected void onResume() {
        // The login state and profile are reloaded on every resume, so a return from the login or
        // profile screens is seen before the next download tap.
        isLogin = SP.getBoolean("isLogin", false);
        profile = new Gson().fromJson(SP.getString("profile", ""), Profile.class);
        // The poll starts here and stops in onPause, so DownloadManager is queried only while the
        // screen is in the foreground.
        startRepeatingTask();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRepeatingTask();
        // Plays the exit animation chosen by the last next or previous tap, or right_out_translate
        // by default.
        overridePendingTransition(R.transition.open_scale, directionOut);
    }

    /**
     * Runs every mInterval ms. A tracked download id means DownloadManager is asked for its
     * status. With no tracked id, the file on disk decides between the play and download cards.
     * SUCCESSFUL and FAILED only drop the tracking key, so the next tick falls through to the file
     * check, as does a download that DownloadManager no longer has (cancelled from its
     * notification). PAUSED and PENDING leave the cards as they are.
     */
    void updateButtons() {
        // Low-quality half; the high-quality half below repeats it with the "hq"-prefixed key and
        // file.
        long downId = SP.getLong(myLesson.getVideoId(), -1);
        if (downId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downId);
            Cursor cursor = manager.query(query);
            // A null cursor skips both branches and leaves the tracking key in place for the next
            // tick.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                // Bytes so far are read as an int and measured against the lesson's stored
                // low-quality size, not against DownloadManager's total.
                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        lessonBtnDownload.setVisibility(View.GONE);
                        lessonBtnPause.setVisibility(View.VISIBLE);
                        lessonBtnPlay.setVisibility(View.GONE);
                        // U+066A, the Arabic percent sign, goes before the number; for example,
                        // 12,345,678 of 45,678,901 bytes shows 27.
                        pauseText.setText("در حال دانلود - \u066a" + getPercent(bytes_downloaded, myLesson.getSizeLq()));
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        SP.edit().remove(myLesson.getVideoId()).commit();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        SP.edit().remove(myLesson.getVideoId()).commit();
                        break;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
                SP.edit().remove(myLesson.getVideoId()).commit();
            }
        } else {
            // checkFileExist gets the Downloads-relative folder string, the lesson index parsed as
            // an int, an empty prefix for the low-quality file and the expected size;
            // Integer.parseInt throws if the index is not numeric.
            if (Utility.checkFileExist(Environment.DIRECTORY_DOWNLOADS + videoPATH, Integer.parseInt(myLesson.getIndex()), "", myLesson.getSizeLq())) {
                lessonBtnDownload.setVisibility(View.GONE);
                lessonBtnPause.setVisibility(View.GONE);
                lessonBtnPlay.setVisibility(View.VISIBLE);
            } else {
                lessonBtnDownload.setVisibility(View.VISIBLE);
                lessonBtnPause.setVisibility(View.GONE);
                lessonBtnPlay.setVisibility(View.GONE);
            }
        }

        long downIdHq = SP.getLong("hq" + myLesson.getVideoId(), -1);
        if (downIdHq != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downIdHq);
            Cursor cursor = manager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        lessonBtnDownloadHq.setVisibility(View.GONE);
                        lessonBtnPauseHq.setVisibility(View.VISIBLE);
                        // Same percent display, measured against the high-quality size.
                        pauseTextHq.setText("در حال دانلود - \u066a" + getPercent(bytes_downloaded, myLesson.getSizeHq()));
                        lessonBtnPlayHq.setVisibility(View.GONE);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        SP.edit().remove("hq" + myLesson.getVideoId()).commit();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        SP.edit().remove("hq" + myLesson.getVideoId()).commit();
                        break;
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
                SP.edit().remove("hq" + myLesson.getVideoId()).commit();
            }
        } else {
            // Same file check with the "hq" prefix and the high-quality size.
            if (Utility.checkFileExist(Environment.DIRECTORY_DOWNLOADS + videoPATH, Integer.parseInt(myLesson.getIndex()), "hq", myLesson.getSizeHq())) {
                lessonBtnDownloadHq.setVisibility(View.GONE);
                lessonBtnPauseHq.setVisibility(View.GONE);
                lessonBtnPlayHq.setVisibility(View.VISIBLE);
            } else {
                lessonBtnDownloadHq.setVisibility(View.VISIBLE);
                lessonBtnPauseHq.setVisibility(View.GONE);
                lessonBtnPlayHq.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Truncating percentage: 12,345,678 of 45,678,901 gives 27.02 and returns 27. The division is
     * done in double, so a size of 0 does not throw: a positive count gives Infinity, which casts
     * to Integer.MAX_VALUE, and 0 of 0 gives NaN, which casts to 0.
     */
    private String getPercent(int realSize, int size) {
        int percent = (int) ((double) realSize / size * 100);
        return Utility.englishNumToArabic(Integer.toString(percent));
    }

    /**
     * Makes sure Downloads + videoPATH exists and holds an empty .nomedia file, the Android marker
     * that keeps the media scanner from indexing the folder; the parameter shadows the field of
     * the same name.
     */
    private void nomedia(String videoPATH) {
        if (!Utility.checkNomediaExist(videoPATH)) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), videoPATH);
            File nomediaFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + videoPATH), ".nomedia");
            try {
                dir.mkdirs();
                // mkdirs fails silently and createNewFile's IOException is only printed, so the
                // download is enqueued either way.
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
