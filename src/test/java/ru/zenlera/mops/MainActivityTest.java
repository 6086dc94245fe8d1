/*
 * Tests run MainActivity and ContentActivity together under Robolectric. start saves a bookmark
 * before onCreate reads it. tapRow clicks a list row and builds the ContentActivity that the click
 * asked for. rows reads back what the list drew. A ContentActivity result reaches MainActivity
 * only when a test hands it over with receiveResult. A second MainActivity built in the same test
 * reads the preferences the first one saved.
 */
package ru.zenlera.mops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * With a saved bookmark of 2 the second row is starred, since MainActivity saves chapter + 1.
     */
    private static final String MARKED_2 =
            "Chapter 1,Chapter 2*,Chapter 3,Chapter 4,Chapter 5,Chapter 6,Chapter 7,Chapter 8,Chapter 9,";

    private static MainActivity start(int bookmark) {
        // This must run before buildActivity, because onCreate reads the bookmark only once, when
        // it creates the adapter.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("bookmark", bookmark).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The rows on screen, a star after the bookmarked one. */
    private static String rows(MainActivity activity) {
        // Idling the main looper lets the RecyclerView lay out and bind its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder rows = new StringBuilder();
        // Only rows that have been laid out are children, so the result depends on screen height
        // and scroll position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.textViewItemList)).getText());
            rows.append(row.findViewById(R.id.imageViewBookmark).getVisibility() == View.VISIBLE ? "*," : ",");
        }
        return rows.toString();
    }

    /**
     * The row index counts from 0 among the rows on screen, not from the top of the chapter list.
     */
    private static ContentActivity tapRow(MainActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The request code 1 matches CONTENTACTIVITY, which onActivityResult checks before it
        // saves anything.
        assertEquals(1, next.requestCode);
        assertEquals(ContentActivity.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContentActivity.class, next.intent).setup().get();
    }

    private static int image(ContentActivity activity, int id) {
        // This returns the resource id the drawable was made from, so tests compare ids rather
        // than bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheChaptersWithTheSavedBookmark() {
        assertEquals(MARKED_2, rows(start(2)));
    }

    @Test
    public void tappingARowOpensThatChapterShowingWhetherItIsBookmarked() {
        // The bookmark 3 is chapter index 2, the same row that is tapped, so the filled icon is
        // expected.
        ContentActivity content = tapRow(start(3), 2);
        assertEquals("The text of chapter 3.", ((TextView) content.findViewById(R.id.textViewContent)).getText().toString());
        assertEquals(R.drawable.c, image(content, R.id.imageViewContent));
        assertEquals(R.drawable.ic_bookmark_black_24dp, image(content, R.id.imageViewBookmarkContent));

        // With no extras, the test expects drawable a and the empty bookmark icon.
        content = Robolectric.buildActivity(ContentActivity.class, new Intent()).setup().get();
        assertEquals(R.drawable.a, image(content, R.id.imageViewContent));
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, image(content, R.id.imageViewBookmarkContent));
    }

    @Test
    public void bookmarkTapMarksThisChapterInsteadOfAnotherAndTapAgainClears() {
        // Row 1 is not the bookmarked chapter 5, so the first tap marks it and the second tap
        // clears it.
        ContentActivity content = tapRow(start(5), 1);
        View bookmark = content.findViewById(R.id.imageViewBookmarkContent);
        bookmark.performClick();
        assertEquals(R.drawable.ic_bookmark_black_24dp, image(content, R.id.imageViewBookmarkContent));
        bookmark.performClick();
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, image(content, R.id.imageViewBookmarkContent));
    }

    @Test
    public void backFromAChapterShowsItsBookmarkAlsoAfterARestart() {
        MainActivity main = start(5);
        ContentActivity content = tapRow(main, 1);
        content.findViewById(R.id.imageViewBookmarkContent).performClick();
        content.onBackPressed();
        assertTrue(content.isFinishing());
        // The result is handed to onActivityResult by hand, and main then replaces its adapter
        // with the returned bookmark.
        shadowOf(main).receiveResult(content.getIntent(), shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());

        assertEquals(MARKED_2, rows(main));
        // A fresh MainActivity shows the same star, which proves the bookmark was saved to
        // preferences.
        assertEquals(MARKED_2, rows(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void afterACloseTheNextStartShowsTheLastChapterReadAndTheBookmark() {
        // Chapter index 8 is the ninth row, so the test expects the list to scroll to "Chapter 9".
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("chapter", 8)).setup().get();
        content.findViewById(R.id.imageViewBookmarkContent).performClick();
        content.findViewById(R.id.imageViewClose).performClick();
        assertTrue(content.isFinishing());

        String rows = rows(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(rows, rows.endsWith("Chapter 9*,") && !rows.startsWith("Chapter 1,"));
    }
}
