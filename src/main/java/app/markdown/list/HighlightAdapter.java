/*
 * Shows search hits as text rows, each with one stretch shaded gray, built from three parallel
 * lists: texts, starts and ends must agree at each index. Tapping a row hands its position to
 * SearchResultClickListener, which reads the listener set through setOnItemClickListener.
 */
package app.markdown.list;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;

import java.util.ArrayList;
import java.util.List;

public class HighlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public  List<String> texts = new ArrayList<>();
    public  List<Integer> starts = new ArrayList<>();
    public  List<Integer> ends = new ArrayList<>();

    public interface OnItemClickListener{}

    /**
     * SearchResultClickListener casts this to FastSwitchListener, so taps throw if it is unset or
     * is another kind of listener.
     */
    public  OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // Only texts is counted, so starts and ends need at least as many entries.
        return texts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String text = texts.get(position);
        int start = starts.get(position);
        int end = ends.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span runs from start to start + end, so each ends entry acts as a length: start 4
        // with end 3 shades characters 4 to 6. start + end must not pass the text length, or
        // setSpan throws.
        builder.setSpan(
                new BackgroundColorSpan(Color.GRAY),
                start,
                start + end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
        viewHolder.textView.setText(builder);
        // Each bind makes a new listener that captures this row's position.
        holder.itemView.setOnClickListener(new SearchResultClickListener(this, holder, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HighlightViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.card_highlight_item,
                        null
                ), null
        );
    }

    public static class HighlightViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public HighlightViewHolder(@NonNull View itemView, OnItemClickListener callback) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.item_highlight_text);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}
