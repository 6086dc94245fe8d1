package ru.zenlera.mops;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the chapters at the last one read and keeps the bookmark that ContentActivity returns.
 * Both are saved as chapter + 1, with 0 meaning none.
 */
public class MainActivity extends AppCompatActivity {

    SharedPreferences preferences;
    final String POSITION = "position";
    final String BOOKMARK = "bookmark";
    final int CONTENTACTIVITY = 1;
    private String[] chapters;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        chapters = getResources().getStringArray(R.array.chapters);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter(chapters, preferences.getInt(BOOKMARK, 0)));
        // With no chapter read yet this is -1, which scrolls nowhere.
        recyclerView.scrollToPosition(preferences.getInt(POSITION, 0) - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTENTACTIVITY && resultCode == RESULT_OK) {
            int bookmark = data.getIntExtra(BOOKMARK, 0);
            preferences.edit().putInt(BOOKMARK, bookmark).apply();
            // The adapter takes the bookmark only when it is created.
            recyclerView.setAdapter(new RecyclerViewAdapter(chapters, bookmark));
        }
    }
}
