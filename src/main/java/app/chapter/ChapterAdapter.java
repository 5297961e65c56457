/*
 * Shows chapter title strings in a RecyclerView, one row per entry in items. Each bind ticks the
 * row that matches the shared selection and attaches a kind-1 ChapterClickHandler holding this
 * adapter and the row's title. That handler updates the selection and calls notifyDataSetChanged,
 * so every visible row rebinds against the new value.
 */
package app.chapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Adapter for plain chapter titles. The checked row is whichever title equals
 * AppSettings.currentChapter, so the selection lives in that shared static and not in the adapter.
 */
public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row source for both counting and binding. Callers replace or change it directly and must
     * then notify the adapter themselves.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Not used by the adapter itself; ChapterClickHandler casts it to BookPageListener when a row
     * is clicked.
     */
    public ChapterListener listener;
    public AppCompatActivity activity;

    public ChapterAdapter(boolean next, ChapterListener listener) {
        this.listener = listener;
    }

    public interface ChapterListener {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChapterHolder chapterHolder = (ChapterHolder) holder;
        String item = items.get(position);
        // The null check stops contentEquals from throwing before any chapter is chosen; with no
        // selection, every row shows unchecked.
        chapterHolder.checkBox.setChecked(AppSettings.currentChapter != null && item.contentEquals(AppSettings.currentChapter));
        chapterHolder.titleView.setText(item);
        chapterHolder.itemView.setOnClickListener(new ChapterClickHandler(this,item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity == null) {
            // Set once from the first parent's context. The cast throws ClassCastException if the
            // list is hosted in any other activity type.
            activity = (OtherActivity) parent.getContext();
        }
        return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_chapter, null));
    }

    public static class ChapterHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;

        public ChapterHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
