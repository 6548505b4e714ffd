/*
 * Runs the home screen. Every category name is loaded through TestAdapter and shown in a
 * RecyclerView via RVAdapter, and a toolbar search field filters that list in place. The full
 * list, quoteslist, is never changed after loading, while filterdata, the list the adapter holds,
 * is cleared and refilled on each edit of the search text. onCreate also sets the static pref and
 * tf that RVAdapter, RVDetailAdapter and StatusDisplay read, so it must run before any of them.
 * Banner and interstitial ads are loaded here, and the back key asks for a rating until the user
 * picks "Love it!".
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private List<Quoteslist> quoteslist, filterdata;
    private Context context;
    private RecyclerView rv;
    /**
     * Static so that RVDetailAdapter and StatusDisplay can read "favouriteList" from the same
     * LANG_PREFS preferences without their own context.
     */
    static SharedPreferences pref;
    private Toolbar toolbar;
    EditText et;
    RVAdapter adapter;
    /**
     * Static typeface read by the view holders of both RVAdapter and RVDetailAdapter when they are
     * created.
     */
    static Typeface tf;
    /**
     * Holds the "rate" key. An empty value means the user has not yet chosen "Love it!", so the
     * back key still shows the rating dialog.
     */
    SharedPreferences sp1;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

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

        sp1 = getSharedPreferences("rating", Context.MODE_PRIVATE);
        context = getApplicationContext();
        tf = Typeface.createFromAsset(getAssets(), "font/customfont.otf");

        pref = context.getSharedPreferences("LANG_PREFS", Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        SpannableString s = new SpannableString("Status and Quotes");
        s.setSpan(new CustomTypefaceSpan(this, "customfont.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.menu_main);

        toolbar.setNavigationOnClickListener(new backListner());
        et = (EditText) findViewById(R.id.search_view);
        et.setVisibility(View.GONE);

        quoteslist = new ArrayList<>();
        filterdata = new ArrayList<>();
        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv.setLayoutManager(llm);

        TestAdapter mDbHelper = new TestAdapter(getApplicationContext());
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor data = mDbHelper.getCategoryData();
        data.moveToFirst();

        // i gives each category its 1-based order in the cursor: the first row becomes 1, the
        // second 2, and so on. RVAdapter later sends this number to StatusDisplay as the category.
        int i = 1;
        do {
            String catName = data
                    .getString(data.getColumnIndex("cat_name"));
            quoteslist.add(new Quoteslist(i, catName));
            i++;
        } while (data.moveToNext());

        data.close();
        mDbHelper.close();

        // The adapter gets filterdata, a separate list filled from quoteslist. A search can then
        // clear and refill it while quoteslist keeps every category.
        filterdata.addAll(quoteslist);
        adapter = new RVAdapter(filterdata);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back to the front, for example on return from
        // StatusDisplay or AboutUs. It shows the loaded interstitial and then starts loading
        // another for the next time.
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, whichever item it is, first shows the interstitial and requests a
        // fresh one.
        mInterstitialAd.show();
        mInterstitialAd.loadAd(adRequest);

        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:

                /** When the toolbar search item is selected **/

                //Alter the search EditText according to our needs
                toolbar.getMenu().clear();
                // The main menu is swapped for menu_clear, and the navigation icon is set so that
                // backListner can close the search later.
                toolbar.inflateMenu(R.menu.menu_clear);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                et.setVisibility(View.VISIBLE);
                et.addTextChangedListener(new SearchWatcher());
                et.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(et, 0);
                break;

            case R.id.favourite:

                Intent i = new Intent(getApplicationContext(),
                        StatusDisplay.class);
                // -1 is the value StatusDisplay treats as "show favourites" instead of a category
                // number.
                i.putExtra("Category", -1);
                i.putExtra("CatText", "Favourite");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                break;

            case R.id.action_about:

                Intent aboutIntent = new Intent(getApplicationContext(),
                        AboutUs.class);

                startActivity(aboutIntent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                break;

            case R.id.action_clear:

                // Emptying the text runs SearchWatcher.afterTextChanged with "", which matches
                // every item, so the full list comes back.
                et.setText("");
                break;
        }

        return false;
    }

    /**
     * Custom class for Search implementation
     **/
    private class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole field text is re-filtered on every change, not just the edited part. The
            // result always starts from quoteslist, so deleting characters widens the matches
            // again.
            mSearchQuery = et.getText().toString();

            filterdata.clear();
            filterdata.addAll(performSearch(quoteslist, mSearchQuery));
            // filterdata is the very list the adapter holds, so notifyDataSetChanged is enough to
            // redraw it.
            adapter.notifyDataSetChanged();
        }
    }

    String mSearchQuery;

    /**
     * Keeps each item whose lowercased text contains every whitespace-separated word of the query,
     * in any order. For example, "love  Quotes" becomes ["love","quotes"]: "Funny Love Quotes"
     * counts down 2→1→0 and is added once, while "Love" stops at "quotes". An empty query splits
     * to a single "" that every text contains, so everything matches.
     */
    private List<Quoteslist> performSearch(List<Quoteslist> datas, String query) {
        query = query.toLowerCase();

        String[] queryByWords = query.split("\\s+");
        List<Quoteslist> dataFiltered = new ArrayList<Quoteslist>();
        for (Quoteslist quote : datas) {
            String content = quote.itemText.toLowerCase();
            int numberOfMatches = queryByWords.length;
            for (String word : queryByWords) {
                if (!content.contains(word)) break;
                // The count reaches zero only after the last word matches, so an item is added at
                // most once.
                if (--numberOfMatches == 0)
                    dataFiltered.add(quote);
            }
        }
        return dataFiltered;
    }

    /**
     * Closes the search mode: the main menu comes back, the navigation icon is removed, and the
     * text is cleared before the field is hidden. Clearing the text lets SearchWatcher restore the
     * full list, and then the keyboard is dismissed.
     */
    private class backListner implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            /**
             *    When the search EditText is closed
             */

            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_main);
            toolbar.setNavigationIcon(null);
            et.setText("");
            et.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a back press is handled here; repeats from a held key go to the
        // default handling. Returning true consumes the press, so the activity does not close
        // unless onBackPressed or a dialog button ends it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (sp1.getString("rate", "").contentEquals("")) {
                show_alert("Rate App", "Rate this app as 5 stars !!");
            } else
                onBackPressed();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void show_alert(String title, String msg) {

        // The dialog cannot be cancelled, so the user must pick one of its three buttons to leave
        // it.
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .create();

        alertDialog.setCancelable(false);
        alertDialog.setTitle("Rate App ");
        alertDialog.setMessage("We constantly working to improve this app for you. \n If you like the app,\n Please, Take a moment to rate it.\n Thank you for your support !!");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                        // "Later" closes the app screen without storing anything, so the dialog
                        // shows again on the next back press.
                        finish();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "Needs work", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens a plain-text send intent with a preset recipient and subject, and
                        // leaves the activity open.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(
                                android.content.Intent.EXTRA_EMAIL,
                                new String[] { "feedback@mail.example" });
                        intent.putExtra(Intent.EXTRA_SUBJECT, "improvement");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(intent);
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                "Love it!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences.Editor editor = sp1.edit();
                        editor.putString("rate",
                                "true");
                        // The "rate" flag is written synchronously before leaving for the store
                        // page, so later back presses skip the dialog.
                        editor.commit();

                        final String appName = getPackageName();

                        // The market: URI needs an app that handles it. If none exists,
                        // ActivityNotFoundException is caught and the web URL for the same package
                        // is opened instead.
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + appName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + appName)));
                        }
                    }
                });

        alertDialog.show();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
