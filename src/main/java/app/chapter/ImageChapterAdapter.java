/*
 * Lists book titles for selection with the image row layout, built like ChapterAdapter. Each bind
 * ticks the row whose title equals AppSettings.currentBook and attaches a kind-0
 * ChapterClickHandler. That handler sets currentBook, starts a chapter query for that book and
 * rebinds every row.
 */
package app.chapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;

import java.util.ArrayList;
import java.util.List;

import app.markdown.tools.AppSettings;

/**
 * Adapter for image chapter rows. The checked row is whichever title equals
 * AppSettings.currentBook, which is kept apart from currentChapter used by ChapterAdapter.
 */
public class ImageChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every count and bind; whoever changes it must notify the adapter.
     */
    public List<String> items = new ArrayList<>();
    /**
     * ChapterClickHandler casts this to ActionDispatcher and requires that its target is a
     * BookBrowseFragment.
     */
    public ImageChapterListener listener;
    public AppCompatActivity activity;

    public ImageChapterAdapter(boolean next, ImageChapterListener listener) {
        this.listener = listener;
    }

    public interface ImageChapterListener {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageChapterHolder chapterHolder = (ImageChapterHolder) holder;
        String item = items.get(position);
        // Without the null guard, contentEquals would throw before any book is chosen; in that
        // case every row is unchecked.
        chapterHolder.checkBox.setChecked(AppSettings.currentBook != null && item.contentEquals(AppSettings.currentBook));
        chapterHolder.titleView.setText(item);
        chapterHolder.itemView.setOnClickListener(new ChapterClickHandler(this,item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity == null) {
            // Set once from the first parent's context; the cast fails with ClassCastException
            // under any other activity type.
            activity = (OtherActivity) parent.getContext();
        }
        return new ImageChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_chapter, null));
    }

    public static class ImageChapterHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;

        public ImageChapterHolder(@NonNull View itemView) {
            super(itemView);

            // These ids differ from the plain chapter row (image_title, image_checkbox), so the
            // holder works only with item_image_chapter views.
            titleView = itemView.findViewById(R.id.image_title);
            ImageView imageView = itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.image_checkbox);
        }
    }
}
