/*
 * Shows the About screen: a toolbar titled "About Us" in the custom font with a back arrow, above
 * the tvabout text. Links in that text respond to taps, and the arrow closes the screen with a
 * slide-left animation.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutUs extends AppCompatActivity {

    private Toolbar abouttoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        abouttoolbar = (Toolbar) findViewById(R.id.abouttoolbar);

        SpannableString s = new SpannableString("About Us");
        // The span runs from 0 to s.length(), so CustomTypefaceSpan covers the whole title and not
        // just part of it.
        s.setSpan(new CustomTypefaceSpan(this, "customfont.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        abouttoolbar.setTitle(s);
        setSupportActionBar(abouttoolbar);

        // Show back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tvitem = (TextView) findViewById(R.id.tvabout);
        // Without LinkMovementMethod, links in the about text would be drawn but would not react
        // to taps.
        tvitem.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id reported by the back arrow enabled in onCreate;
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        return super.onOptionsItemSelected(item);
    }
}
