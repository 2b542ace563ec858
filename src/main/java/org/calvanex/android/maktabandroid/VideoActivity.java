/*
 * Plays one video from a URI passed in the intent extras and resumes it where the user last
 * stopped. The position is kept in default SharedPreferences under the key quality + vidID, read
 * when the player is prepared and written in onPause. A loading dialog covers the wait, and
 * cancelling it or a playback error closes the screen.
 */
package org.calvanex.android.maktabandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import org.calvanex.android.helper.AnalyticHelper;

public class VideoActivity extends Activity {

    private String TAG = VideoActivity.class.getSimpleName();
    VideoView vidView;
    String vidAddress;
    private SharedPreferences SP;
    private String hitMessage;
    private String quality;
    private AnalyticHelper analyticHelper;
    private String myID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.video_activity);

        analyticHelper = new AnalyticHelper();
        // The four extras are read without checks; videoURI in particular must be present, because
        // Uri.parse follows directly.
        final Bundle bundle = getIntent().getExtras();
        vidAddress = bundle.getString("videoURI");
        hitMessage = bundle.getString("hitMessage");
        quality = bundle.getString("quality");
        myID = bundle.getString("vidID");

        vidView = (VideoView) findViewById(R.id.myVideo);

        Uri vidUri = Uri.parse(vidAddress);
        vidView.setVideoURI(vidUri);

        // Back key on the controller closes the player
        MediaController vidControl = new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // finish is requested, but the event is still passed on to the stock controller.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        vidControl.setAnchorView(vidView);
        vidView.setMediaController(vidControl);

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "درحال بارگیری", true);
        // Back cancels the dialog, which then leaves the activity, while touches outside it are
        // ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
        vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video from the saved position
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                // Keying by quality and id keeps a separate position per stream: quality "hq" with
                // id "7" reads key "hq7", and with nothing saved playback starts at 0.
                vidView.seekTo(SP.getInt(quality + myID, 0));
                vidView.start();
            }
        });
        vidView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The dialog is dismissed before the Toast reports the connection problem and the
                // activity finishes.
                progressDialog.dismiss();
                Toast.makeText(VideoActivity.this, "مشکل در برقراری ارتباط. لطفا دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing before reading the position makes the stored value the point where playback
        // stopped; onPause also runs when the activity finishes, so leaving saves progress.
        vidView.pause();
        Log.e(quality + myID, Integer.toString(vidView.getCurrentPosition()));
        SP.edit().putInt(quality + myID, vidView.getCurrentPosition()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs a screen view tagged with the hitMessage extra, then resumes the
        // VideoView.
        analyticHelper.screenView("Video", hitMessage);
        vidView.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
