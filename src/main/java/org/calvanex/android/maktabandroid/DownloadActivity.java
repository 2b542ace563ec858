/*
 * Shows the user's downloaded videos in a vertical RecyclerView under a custom toolbar. onCreate
 * loads the fonts, sets up the toolbar and binds the list view. Each onResume rebuilds the adapter
 * from DownloadedFileHandler's current list, so the screen reflects files added or removed while
 * it was in the background. An empty list opens a dialog that cannot be cancelled, and the up
 * arrow acts as back.
 */
package org.calvanex.android.maktabandroid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import org.calvanex.android.adapter.PeopleAdapter;
import org.calvanex.android.dialog.DialogEmptyMy;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.DownloadedFileHandler;

/**
 * Fonts are loaded before setContentView, so they are ready by the time the toolbar title is
 * styled.
 */
public class DownloadActivity extends AppCompatActivity {
    TextView Title;
    Typeface typeUltraLight;
    Typeface typeLight;
    Typeface typeRegular;
    Typeface typeMedium;
    Typeface typeBold;
    private AnalyticHelper analyticHelper;
    @Bind(R.id.main_recycler) RecyclerView recycler;
    PeopleAdapter adapter;
    /**
     * Loads the IRAN Sans weights from assets, although only the medium weight is applied on this
     * screen.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTypeFace();
        setContentView(R.layout.download_activity);
        analyticHelper = new AnalyticHelper();
        // Clears the activity title before the toolbar becomes the action bar, so the only visible
        // title is the custom TextView filled in below.
        setTitle(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_videos_activity);
        setSupportActionBar(toolbar);
        // Shows the home/up arrow, which onOptionsItemSelected routes to back navigation.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(typeMedium);
        Title.setText("ویدیو های من");
        // Must come before the layout manager is set, because recycler is null until ButterKnife
        // assigns it here.
        ButterKnife.bind(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        DownloadedFileHandler.deleteLastFolder();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a MyVideos screen view on every resume, not only on first creation.
        analyticHelper.screenView("MyVideos", "");
        List<PeopleAdapter.PeopleListItem> myList = DownloadedFileHandler.getDownloadedList(this);
        // A null list leaves the recycler with whatever adapter it already had, or none, and shows
        // no dialog.
        if (myList != null) {
            adapter = new PeopleAdapter(this,DownloadedFileHandler.getDownloadedList(this));
            recycler.setAdapter(adapter);
            // An empty list shows a dialog that cannot be cancelled, unless it is still showing
            // from an earlier resume.
            if (myList.size() == 0 && getSupportFragmentManager().findFragmentByTag("emptyMyVideos") == null) {
                FragmentManager fm = getSupportFragmentManager();
                DialogEmptyMy dialogFragment = new DialogEmptyMy();
                dialogFragment.setMessage("شما هنوز ویدیو ای را دانلود نکرده اید!");
                dialogFragment.setTitle("ویدیو های من");
                dialogFragment.show(fm, "emptyMyVideos");
                // Turning off cancelling means the user can only leave the dialog through whatever
                // DialogEmptyMy itself offers.
                dialogFragment.setCancelable(false);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation goes through onBackPressed, so it closes this activity like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
