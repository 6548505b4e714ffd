/*
 * Robolectric tests of the quotes screen, reached by tapping home-screen rows or the favourite
 * menu, covering listing, liking, copying, sharing, ads and leaving. Each screen is built from the
 * intent MainActivity last started, so it gets the extras a real launch passes. Likes are checked
 * in two places: the "favouriteList" string in the "LANG_PREFS" preferences, where each id is
 * stored as "id-" with the newest first, and the colour of the like button's icon.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import static com.zalraren.messagesandstatusforwhatsapp.MainActivityTest.adLogs;
import static com.zalraren.messagesandstatusforwhatsapp.MainActivityTest.assertCustomFont;
import static com.zalraren.messagesandstatusforwhatsapp.MainActivityTest.start;
import static com.zalraren.messagesandstatusforwhatsapp.MainActivityTest.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusDisplayTest {

    static ActivityController<StatusDisplay> startedBy(MainActivity main) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // built from it only once.
        return Robolectric.buildActivity(StatusDisplay.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps the category row at the given position on the home screen. */
    static StatusDisplay openCategory(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(position).performClick();
        // Position counts laid-out children, so 0 is the first category on screen.
        return startedBy(main).get();
    }

    static List<String> quotes(StatusDisplay screen) {
        return MainActivityTest.rows((RecyclerView) screen.findViewById(R.id.rvStatusDisplay),
                R.id.tvQuoteID, R.id.tvQuoteText);
    }

    static View row(StatusDisplay screen, int position, int view) {
        // Finds a view by id inside the row at that child position of the quotes list.
        return ((RecyclerView) screen.findViewById(R.id.rvStatusDisplay)).getChildAt(position).findViewById(view);
    }

    static String favourites() {
        // Reads the stored list with an empty default, so "" means nothing is liked.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LANG_PREFS", 0).getString("favouriteList", "");
    }

    /** The like button's icon: red is liked, grey is not. */
    static boolean showsLiked(StatusDisplay screen, int position) {
        ImageButton like = (ImageButton) row(screen, position, R.id.btnLike);
        // Samples the pixel at (24, 24) of the icon bitmap; any colour other than that opaque red
        // counts as not liked.
        return ((BitmapDrawable) like.getDrawable()).getBitmap().getPixel(24, 24) == 0xFFD32F2F;
    }

    @Test
    public void tappingCategoryListsItsQuotes() {
        // Row 0 is the first category, Love, whose three quotes are numbered from 1.
        StatusDisplay screen = openCategory(start(), 0);
        assertFalse(screen.isFinishing());
        assertEquals(asList("1 Love is the small kindness you repeat every day.", "2 Home is wherever you are.",
                "3 You're my favourite hello."), quotes(screen));
        CharSequence title = screen.getSupportActionBar().getTitle();
        assertEquals("Love Quotes", title.toString());
        assertCustomFont(title);
        assertEquals(4, adLogs("Starting ad request.")); // two on each screen
    }

    @Test
    public void categoryWithoutQuotesCloses() {
        // The home screen is built first and only its setup matters; StatusDisplay then gets
        // category 99, which has no quotes, so it finishes at once.
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDisplay.class).putExtra("Category", 99);
        assertTrue(Robolectric.buildActivity(StatusDisplay.class, intent).setup().get().isFinishing());
    }

    @Test
    public void likeAddsToFrontAndUnlikeRemovesOnlyThatId() {
        StatusDisplay screen = openCategory(start(), 0);
        // Row 2 holds quote id 3; liking it stores "3-", shows a toast and turns the icon red.
        row(screen, 2, R.id.btnLike).performClick();
        assertEquals("3-", favourites());
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        assertTrue(showsLiked(screen, 2));

        row(screen, 0, R.id.btnLike).performClick();
        // A new like goes in front of the list, not after it.
        assertEquals("1-3-", favourites());

        // Unliking id 3 removes only its entry.
        row(screen, 2, R.id.btnLike).performClick();
        assertEquals("1-", favourites());
        assertEquals("Removed from favourite", ShadowToast.getTextOfLatestToast());
        assertFalse(showsLiked(screen, 2));

        // The list is replaced while the screen is open; the expected "12-" shows that the click
        // reads the list stored at that moment, finds 2 in it and unlikes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LANG_PREFS", 0).edit()
                .putString("favouriteList", "2-12-").commit();
        row(screen, 1, R.id.btnLike).performClick();
        assertEquals("12-", favourites()); // "2" is cut out whole, not from "12"
    }

    @Test
    public void rowsShowLikedStateOfWholeIds() {
        // Stored before the screen opens, so the rows must set their icons from this list when
        // they bind.
        RuntimeEnvironment.getApplication().getSharedPreferences("LANG_PREFS", 0).edit()
                .putString("favouriteList", "12-3-").commit();
        StatusDisplay screen = openCategory(start(), 0);
        assertFalse(showsLiked(screen, 0));
        assertFalse(showsLiked(screen, 1)); // "2" is not "12"
        assertTrue(showsLiked(screen, 2));
    }

    @Test
    public void favouriteMenuListsLikedQuotes() {
        MainActivity main = start();
        StatusDisplay love = openCategory(main, 0);
        // Liking ids 3 and then 1 stores "1-3-"; the favourite menu then lists both quotes under
        // its own title.
        row(love, 2, R.id.btnLike).performClick();
        row(love, 0, R.id.btnLike).performClick();

        tap(main, R.id.favourite);
        StatusDisplay screen = startedBy(main).get();
        assertEquals(asList("1 Love is the small kindness you repeat every day.", "3 You're my favourite hello."),
                quotes(screen));
        assertEquals("Favourite Quotes", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void favouritesWithNothingLikedSayItAndClose() {
        MainActivity main = start();
        tap(main, R.id.favourite);
        // With an empty list the favourites screen finishes itself and says so in a toast.
        assertTrue(startedBy(main).get().isFinishing());
        assertEquals("No Favourite Item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsQuoteOnClipboard() {
        // Position 1 is the second category; its first quote becomes item 0 of the primary clip.
        StatusDisplay screen = openCategory(start(), 1);
        row(screen, 0, R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Some goodbyes are quieter than the heart.", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copy Succesfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithQuote() {
        StatusDisplay screen = openCategory(start(), 0);
        row(screen, 2, R.id.btnShare).performClick();
        // Sharing starts a chooser titled "Share via" that wraps a plain-text send intent carrying
        // the row's quote and the subject "Quotes".
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Quotes", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("You're my favourite hello.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void restartShowsInterstitialAndUpArrowSlidesBack() {
        MainActivity main = start();
        ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0).performClick();
        ActivityController<StatusDisplay> controller = startedBy(main);
        // The home screen is not restarted, so the single log comes from StatusDisplay's restart
        // trying to show its interstitial.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, adLogs("The interstitial has not loaded."));

        // The Up arrow finishes the screen with slide_in_left as its enter animation, as AboutUs
        // does.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(controller.get()).getPendingTransitionEnterAnimationResourceId());
    }
}
