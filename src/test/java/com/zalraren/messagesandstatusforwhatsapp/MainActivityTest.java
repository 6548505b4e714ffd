/*
 * Robolectric tests of the home screen that drive MainActivity as a user would and check what it
 * shows and starts. Static helpers build the activity, read list rows, tap toolbar menu items,
 * send the back key and press dialog buttons, and StatusDisplayTest reuses several of them. The
 * main looper is idled before rows, ad logs or dialog results are read, so posted work has run.
 * Ads are checked only through messages logged under the "Ads" tag, and the expected rows come
 * from the bundled quotes database.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and menu exist.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** "id text" of each row the list shows. */
    static List<String> rows(RecyclerView rv, int idView, int textView) {
        // Runs pending main-thread work, such as adapter updates after a filter, so that the
        // children match the data; only rows currently laid out as children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(idView)).getText() + " "
                    + ((TextView) row.findViewById(textView)).getText());
        }
        return rows;
    }

    static List<String> categories(MainActivity main) {
        return rows((RecyclerView) main.findViewById(R.id.rv), R.id.itemid, R.id.itemText);
    }

    static Toolbar toolbar(MainActivity main) {
        return main.findViewById(R.id.search_toolbar);
    }

    /** Taps a toolbar menu item as a person does. */
    static void tap(MainActivity main, int item) {
        // Invokes the item through the menu, so the activity's menu handling runs as it does for a
        // touch.
        toolbar(main).getMenu().performIdentifierAction(item, 0);
    }

    static void assertCustomFont(CharSequence title) {
        // Passes only if exactly one CustomTypefaceSpan lies in the title's range; a title with no
        // spans fails the cast.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);
    }

    static long adLogs(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts only "Ads" entries whose message matches exactly, after idling so that queued ad
        // work has logged.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void homeScreenListsCategoriesWithTitleAndAds() {
        MainActivity main = start();
        assertEquals("Status and Quotes", toolbar(main).getTitle().toString());
        assertCustomFont(toolbar(main).getTitle());
        assertEquals(asList("1 Love", "2 Sad Love", "3 Friendship", "4 Motivation", "5 Life"),
                categories(main));
        RecyclerView rv = main.findViewById(R.id.rv);
        // The row text must use the very Typeface object held in MainActivity.tf, not just an
        // equal one.
        assertSame(MainActivity.tf, ((TextView) rv.getChildAt(0).findViewById(R.id.itemText)).getTypeface());
        assertNotNull(main.findViewById(R.id.adView));
        assertEquals(2, adLogs("Starting ad request.")); // the banner and the interstitial
    }

    @Test
    public void searchOpensFiltersClearsAndCloses() {
        MainActivity main = start();
        tap(main, R.id.action_search);
        // Opening search shows the text field, cuts the menu down to the clear item alone and adds
        // a navigation icon for closing.
        assertEquals(View.VISIBLE, main.et.getVisibility());
        assertEquals(1, toolbar(main).getMenu().size());
        assertNotNull(toolbar(main).getMenu().findItem(R.id.action_clear));
        assertNotNull(toolbar(main).getNavigationIcon());

        // Both words must appear, in any order and any case: "love sad" keeps only "Sad Love".
        main.et.setText("love sad");
        assertEquals(asList("2 Sad Love"), categories(main));

        // Clear empties the field, and the empty filter brings back all five categories.
        tap(main, R.id.action_clear);
        assertEquals("", main.et.getText().toString());
        assertEquals(5, categories(main).size());

        main.et.setText("love");
        // Clicks each ImageButton child of the toolbar, which includes the navigation button added
        // when search opened; that click closes search.
        for (int i = 0; i < toolbar(main).getChildCount(); i++) {
            if (toolbar(main).getChildAt(i) instanceof ImageButton) toolbar(main).getChildAt(i).performClick();
        }
        // Closing restores the search item, drops the icon, hides and empties the field and
        // unfilters the list.
        assertNotNull(toolbar(main).getMenu().findItem(R.id.action_search));
        assertNull(toolbar(main).getNavigationIcon());
        assertEquals(View.GONE, main.et.getVisibility());
        assertEquals("", main.et.getText().toString());
        assertEquals(5, categories(main).size());
    }

    @Test
    public void searchNeedsEveryWordIgnoringCase() {
        MainActivity main = start();
        tap(main, R.id.action_search);
        // Upper-case input still matches both Love rows; a word found in no name empties the list.
        main.et.setText("LOVE");
        assertEquals(asList("1 Love", "2 Sad Love"), categories(main));
        main.et.setText("love hate");
        assertEquals(asList(), categories(main));
    }

    @Test
    public void aboutShowsTitleAndLinksAndItsBackArrowSlidesOut() {
        MainActivity main = start();
        tap(main, R.id.action_about);
        // The intent the activity started is taken from the shadow and then used to build AboutUs,
        // as a launch would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());

        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        Toolbar bar = about.findViewById(R.id.abouttoolbar);
        assertEquals("About Us", bar.getTitle().toString());
        assertCustomFont(bar.getTitle());
        TextView text = about.findViewById(R.id.tvabout);
        // LinkMovementMethod is what lets the single URLSpan in the text respond to taps.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);

        // The Up arrow finishes AboutUs and sets slide_in_left as the pending enter animation.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
    }

    static AlertDialog back(MainActivity main) {
        // Sends the back key straight to onKeyDown, then fetches the dialog it showed as the
        // latest one Robolectric recorded.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling afterwards lets work the click posts to the main thread run before the test
        // checks its effects.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksForRatingAndLaterCloses() {
        MainActivity main = start();
        AlertDialog dialog = back(main);
        assertTrue(dialog.isShowing());
        // The title is compared with its trailing space, exactly as the dialog sets it.
        assertEquals("Rate App ", shadowOf(dialog).getTitle().toString());
        assertFalse(main.isFinishing());
        // The positive button closes the app without saving a rating, so "rate" stays at the empty
        // default.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals("", main.getSharedPreferences("rating", Context.MODE_PRIVATE).getString("rate", ""));
    }

    @Test
    public void needsWorkOpensFeedbackEmail() {
        MainActivity main = start();
        // The negative button starts a send intent with one address and the subject "improvement".
        press(back(main), DialogInterface.BUTTON_NEGATIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("improvement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void loveItStoresRateOpensStoreAndBackThenLeaves() {
        MainActivity main = start();
        AlertDialog dialog = back(main);
        // The neutral button stores "rate" as "true" in the "rating" preferences and opens the
        // app's store page by a market URI.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("true", main.getSharedPreferences("rating", Context.MODE_PRIVATE).getString("rate", ""));
        assertEquals(Uri.parse("market://details?id=com.zalraren.messagesandstatusforwhatsapp"),
                shadowOf(main).getNextStartedActivity().getData());

        // With the rating stored, back shows no new dialog, so the latest is still the old one,
        // and the activity finishes at once.
        assertSame(dialog, back(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loveItWithoutStoreAppOpensWebPage() {
        // Only this web URI is given a resolving activity; the market URI has none.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.zalraren.messagesandstatusforwhatsapp");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        MainActivity main = start();
        // Switched on only after start(), so from here on, starting an intent that no activity
        // resolves fails; the market link therefore fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(back(main), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void menuTapsAndRestartShowTheInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The interstitial never loads in these tests, so each attempt to show it logs this
        // message once; setup alone logs none.
        assertEquals(0, adLogs("The interstitial has not loaded."));
        tap(controller.get(), R.id.action_search);
        // One menu tap makes one attempt to show the interstitial.
        assertEquals(1, adLogs("The interstitial has not loaded."));
        controller.pause().stop().restart().start().resume();
        // A stop and restart of the activity makes one more attempt.
        assertEquals(2, adLogs("The interstitial has not loaded."));
    }
}
