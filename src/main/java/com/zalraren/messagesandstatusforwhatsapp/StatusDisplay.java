/*
 * Lists the quotes of one category, or the user's favourites, chosen by the "Category" extra. The
 * rows come through TestAdapter as msg_id and msg columns, become Quoteslist items and are shown
 * by RVDetailAdapter. The title is CatText plus " Quotes". If the favourites list is empty or the
 * query returns no rows, the database is closed and the activity finishes before any adapter is
 * set. The favourites case reads MainActivity.pref, so MainActivity must have been created first.
 * Banner and interstitial ads are handled as on the home screen.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class StatusDisplay extends AppCompatActivity {

    private List<Quoteslist> quoteslist;

    private Context context;
    private RecyclerView rvStatusDisplay;
    Cursor data;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_display);

        //Advertisement
        AdView mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        // Load the Interstitial Ad
        mInterstitialAd.loadAd(adRequest);

        context = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        //For back button in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        quoteslist = new ArrayList<>();
        rvStatusDisplay = (RecyclerView) findViewById(R.id.rvStatusDisplay);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvStatusDisplay.setLayoutManager(llm);

        TestAdapter mDbHelper = new TestAdapter(getApplicationContext());
        mDbHelper.createDatabase();
        mDbHelper.open();
        Intent intent = getIntent();

        // A missing extra falls back to category 1. The value -1, sent by MainActivity's favourite
        // item, selects the favourites branch.
        Integer Category = intent.getIntExtra("Category", 1);
        if (Category == -1) {
            // An empty stored list finishes the activity with a toast before any query is run.
            String favouriteList = MainActivity.pref.getString("favouriteList","");
            if (favouriteList.isEmpty()){
                Toast.makeText(getApplicationContext(),"No Favourite Item",Toast.LENGTH_SHORT).show();
                mDbHelper.close();
                finish();
                return;
            }
            else {
                // The raw stored string, such as "12-5-", is handed to getLikedQuote as it is.
                data = mDbHelper.getLikedQuote(favouriteList);
            }
        }else {
            data = mDbHelper.getQuoteforCategory(Category);
        }

        // moveToFirst returns false on an empty cursor, so a result with no rows takes the else
        // branch and closes the screen without a toast.
        if (data.moveToFirst() && data.getCount() != 0) {
            data.moveToFirst();
            do {
                // msg_id is read as a string and parsed, so each value must be a plain integer or
                // parseInt throws.
                Integer msg_id = Integer.parseInt(data.getString(data
                        .getColumnIndex("msg_id")));

                String msg = data.getString(data.getColumnIndex("msg"));
                quoteslist.add(new Quoteslist(msg_id, msg));

            } while (data.moveToNext());

            // The cursor and helper are closed only after every row has been copied into
            // quoteslist, which the adapter then uses.
            data.close();
            mDbHelper.close();

            adapter = new RVDetailAdapter(quoteslist);
            rvStatusDisplay.setAdapter(adapter);
            // For the favourites screen CatText is "Favourite", giving the title "Favourite
            // Quotes".
            String title = intent.getStringExtra("CatText");
            SpannableString s = new SpannableString(title + " Quotes");
            s.setSpan(new CustomTypefaceSpan(this, "customfont.otf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        }else {
            data.close();
            mDbHelper.close();
            finish();
        }
    }

    private RVDetailAdapter adapter;

    @Override
    public void onRestart() {
        super.onRestart();
        // Like the home screen, it shows the loaded interstitial each time the activity returns to
        // the front and then loads another.
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, which here is the up arrow enabled in onCreate, goes back with a
        // slide-left animation, and returning true marks it handled.
        onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
        return true;
    }
}
