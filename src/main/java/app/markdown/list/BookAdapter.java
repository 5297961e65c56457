/*
 * Binds a list of MarkBook rows, each showing a checkbox, name, cover and icon. It attaches three
 * click listeners that route taps to BookItemClickListener by type. The activity is taken from the
 * parent's context when the first view is created. After that it is used for Glide loads and, by
 * the listeners and callbacks, for fragment transactions and strings. The list is filled from
 * outside, and any change to it needs a notify call before the rows show it.
 */
package app.markdown.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.markdown.tools.AppSettings;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the books. The checked box marks the one whose tag is the current book, AppSettings.currentTag.
 */
public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and mutable: BookDialogCallback removes entries from it in place.
     */
    public List<MarkBook> books = new ArrayList<>();
    /**
     * Null until the first onCreateViewHolder call sets it from the parent context; that context
     * must be an AppCompatActivity or the cast throws.
     */
    public AppCompatActivity activity;

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView contentText;
        public ImageView iconView;
        public ImageView coverImage;

        /**
         * The comparator argument is neither stored nor used.
         */
        public BookViewHolder(View view, BookPriorityComparator comparator) {
            super(view);
            this.contentText = view.findViewById(R.id.text);
            this.iconView = view.findViewById(R.id.icon);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.coverImage = view.findViewById(R.id.cover);
        }
    }

    /**
     * The flag is ignored, and the adapter starts with an empty list.
     */
    public BookAdapter(boolean z) {
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder viewHolder = (BookViewHolder) holder;
        MarkBook book = books.get(position);
        // Not clickable, so its state changes only when the row is rebound against
        // AppSettings.currentTag.
        viewHolder.checkBox.setClickable(false);
        viewHolder.checkBox.setChecked(book.getBook().equals(AppSettings.currentTag));
        // An empty name is shown as eight spaces instead of an empty string.
        if (book.getContent().contentEquals("")) {
            viewHolder.contentText.setText("        ");
        } else {
            viewHolder.contentText.setText(book.getContent());
        }
        // A non-empty cover string is loaded with ic_add as its placeholder and all disk caching
        // on; an empty one shows ic_add directly.
        if (!book.getCover().contentEquals("")) {
            Glide.with(this.activity).load(book.getCover())
                    .placeholder(R.drawable.ic_add).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.coverImage);
        } else {
            Glide.with(this.activity).load(R.drawable.ic_add).into(viewHolder.coverImage);
        }
        // Type 0 on the icon opens the options dialog; types 1 and 2, on the row and on the text,
        // select the book.
        viewHolder.iconView.setOnClickListener(new BookItemClickListener(this, book, 0));
        viewHolder.itemView.setOnClickListener(new BookItemClickListener(this, book, 1));
        viewHolder.contentText.setOnClickListener(new BookItemClickListener(this, book, 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (this.activity == null) {
            this.activity = (AppCompatActivity) viewGroup.getContext();
        }
        // Inflated with a null parent, so the view isn't attached here; RecyclerView attaches it
        // later.
        return new BookViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_item, null), null);
    }
}
