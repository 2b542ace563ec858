/*
 * Shows the tags from Data.getTags in a vertical list backed by a CategoryAdapter, under a toolbar
 * whose up arrow acts as back.
 */
package org.calvanex.android.maktabandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.calvanex.android.adapter.CategoryAdapter;
import org.calvanex.android.dataprovider.Data;

/**
 * Lists the course tags with their course counts. A tap opens CategoryListActivity for that tag.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);

        setTitle(R.string.categories_title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_category_activity);
        // getSupportActionBar is read only after the toolbar is installed as the action bar, so it
        // has one to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recList = (RecyclerView) findViewById(R.id.cardList);
        // Fixed size tells RecyclerView that adapter changes don't change the list view's own
        // size, so it need not re-measure itself.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        recList.setAdapter(new CategoryAdapter(Data.getTags(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
