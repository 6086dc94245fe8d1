/*
 * Shows one chapter's text and picture, both picked by the "chapter" extra, and lets the reader
 * set or clear a bookmark on that chapter. The bookmark starts from the "bookmark" extra and
 * changes only in memory when the icon is tapped. It leaves by one of two paths: the result intent
 * on back press, or default shared preferences when the close icon is tapped. An interstitial ad
 * is requested in onCreate and shown on back only if it has finished loading by then.
 */
package ru.zenlera.mops;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ContentActivity extends AppCompatActivity {

    SharedPreferences preferences;
    final String POSITION = "position";
    final String BOOKMARK = "bookmark";
    final String CHAPTER = "chapter";
    /**
     * bookmark is the one mutable value shared by both click listeners and onBackPressed; chapter
     * does not change after onCreate.
     */
    private int bookmark, chapter;
    private ImageView imageViewBookmark;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // The interstitial is requested at creation so it has time to load before back is pressed;
        // onBackPressed skips it if it is not ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        AdView mAdView = findViewById(R.id.adViewSecond);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        TextView textViewContent = findViewById(R.id.textViewContent);
        ImageView imageViewContent  = findViewById(R.id.imageViewContent);
        ImageView imageViewClose = findViewById(R.id.imageViewClose);
        imageViewBookmark =  findViewById(R.id.imageViewBookmarkContent);

        String[] contents = getResources().getStringArray(R.array.contents);

        // A missing extra gives chapter 0. The index is not range-checked, so a value outside the
        // contents array or the drawable table throws ArrayIndexOutOfBoundsException.
        chapter = getIntent().getIntExtra(CHAPTER, 0);

        textViewContent.setText(contents[chapter]);

        // Entry i is the picture for chapter i, so this order must match the contents string
        // array.
        int[] resources = new int[]{R.drawable.a, R.drawable.b,
                R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
                R.drawable.g, R.drawable.h,R.drawable.i};

        imageViewContent.setImageResource(resources[chapter]);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A missing extra gives 0, so no chapter is shown as bookmarked.
        bookmark = getIntent().getIntExtra(BOOKMARK,0);

        Log.i("TUTUKISH","ContentActivity get bookmark: " +bookmark);

        // Закладка хранится как номер главы + 1, 0 — закладки нет
        if(chapter == (bookmark -1))
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
        else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
        }

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                // The position is saved one-based, so chapter 2 is stored as 3. This path never
                // calls setResult, and finishAffinity also closes the activities below in the
                // task, so preferences carry the state instead.
                editor.putInt(POSITION, chapter +1);
                editor.putInt(BOOKMARK, bookmark);
                editor.apply();
                finishAffinity();
            }
        });

        imageViewBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bookmark is already on this chapter it is cleared to 0; otherwise it
                // moves here, replacing a bookmark on any other chapter. For example, viewing
                // chapter 4 with bookmark 2 gives 5.
                if(chapter == (bookmark -1)) {
                    bookmark = 0;
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);

                } else {
                    bookmark = chapter +1;
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.i("TUTUKISH","ContentActivity send bookmark: " +bookmark);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the bookmark even if it was not changed.
        Intent backIntent = new Intent(this,MainActivity.class);
        backIntent.putExtra(BOOKMARK, bookmark);
        setResult(RESULT_OK, backIntent);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            System.out.println("The interstitial wasn't loaded yet.");
        }

        super.onBackPressed();
    }
}
