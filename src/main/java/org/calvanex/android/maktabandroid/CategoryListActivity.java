/*
 * catName is shared state. onCreate sets it from the extra, onNewIntent overwrites it with the
 * search query, and both then call init_recyclerView. That method's createList reads the current
 * intent's action to choose between Data.search and Data.getCoursesByTag. onResume reports
 * catName, so the screen view carries whichever category or query is in force.
 */
package org.calvanex.android.maktabandroid;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.calvanex.android.adapter.CourseAdapter;
import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.models.Course;

/**
 * Lists the courses carrying the tag given by the "catName" extra, with search and share actions
 * in the toolbar. A search from the toolbar comes back here through onNewIntent and lists the
 * courses matching the query instead.
 */
public class CategoryListActivity extends AppCompatActivity{
    private static String TAG = CategoryListActivity.class.getSimpleName();

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been inflated.
     */
    private SearchView searchView;
    private String catName;

    AnalyticHelper analyticHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_activity);

        analyticHelper = new AnalyticHelper();

        //clear toolbar title
        this.setTitle(null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_category_list_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry an extras bundle; without one, getExtras returns null
        // and this line throws.
        catName = getIntent().getExtras().getString("catName");

        init_recyclerView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is required because createList checks
        // getIntent().getAction(). Without this it would still see the original non-search intent
        // and look the query up as a tag.
        setIntent(intent);
        catName = intent.getStringExtra(SearchManager.QUERY);
        init_recyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        analyticHelper.screenView("CategoryList", catName);
    }

    /**
     * Rebuilds the list from scratch on each call, with a new layout manager and a new adapter
     * replacing any previous ones.
     */
    void init_recyclerView() {
        RecyclerView recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        CourseAdapter ca = new CourseAdapter(createList(), 0, catName, "");
        recList.setAdapter(ca);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Links the search widget to this activity's searchable configuration, so a submitted
        // query is sent as an ACTION_SEARCH intent carrying SearchManager.QUERY.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // The up arrow behaves like the back key rather than navigating to a declared
                // parent.
                onBackPressed();
                break;
            case R.id.share_app:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody1 = "نرم افزار موبایل مدرسه نمونه در کافه بازار اندروید:\n";
                String shareBody2 = "https://cafebazaar.ir/app/?id=org.calvanex.android.maktabandroid&ref=web_QR";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مدرسه نمونه");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody1+shareBody2);
                startActivity(Intent.createChooser(sharingIntent, "ارسال توسط"));

                // The event is sent once the chooser has started, whether or not the user picks a
                // target.
                analyticHelper.sendEvent("Share", "ShareApp", "CategoryList");

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Index 0 always holds a blank Course, so the list is one longer than the matches. For
     * example, three courses for a tag give four entries, and no matches still give one.
     */
    private List<Course> createList() {
        List<Course> result = new ArrayList<Course>();

        result.add(new Course());
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            result.addAll(Data.search(catName, this));
        } else {
            result.addAll(Data.getCoursesByTag(catName, this));
        }

        return result;
    }
}
