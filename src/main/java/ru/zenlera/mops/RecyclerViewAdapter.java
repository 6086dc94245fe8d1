/*
 * Fills a RecyclerView with chapter titles, marks at most one row with a bookmark icon, and opens
 * ContentActivity for the tapped row. The bookmark uses the same one-based encoding as
 * ContentActivity. It is set only in the constructor, so nothing here refreshes the icon when a
 * result comes back. Each launch carries the row index and the current bookmark, and uses
 * startActivityForResult so the host activity receives the returned bookmark.
 */
package ru.zenlera.mops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder>{
    private String[] chapters;
    final String CHAPTER = "chapter";
    final String BOOKMARK = "bookmark";
    private int bookmark;
    final int CONTENTACTIVITY = 1;

    RecyclerViewAdapter(String[] chapters, int bookmark) {
        this.chapters = chapters;
        this.bookmark = bookmark;
    }

    @Override
    public RecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.textView.setText(chapters[position]);

        // For example, bookmark 3 shows the icon only on position 2, and bookmark 0 matches no
        // row. Both branches are needed because recycled holders keep their previous visibility.
        if((bookmark -1) == position)
            holder.imageViewBookmark.setVisibility(View.VISIBLE);
        else
            holder.imageViewBookmark.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return chapters.length;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private ImageView imageViewBookmark;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textViewItemList);
            imageViewBookmark = itemView.findViewById(R.id.imageViewBookmark);
            // The holder is its own click listener, so tapping anywhere on the row opens the
            // chapter.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.i("TUTUKISH","RecyclerView send bookmark: " + bookmark);

            // The view's context is cast to Activity below, so the list must sit directly in an
            // Activity. Request code CONTENTACTIVITY identifies this result to that Activity.
            Context context = v.getContext();

            Intent startChapterActivity = new Intent(context, ContentActivity.class);
            startChapterActivity.putExtra(CHAPTER, getAdapterPosition());
            startChapterActivity.putExtra(BOOKMARK, bookmark);

            ((Activity)context).startActivityForResult(startChapterActivity, CONTENTACTIVITY);
        }
    }


}
