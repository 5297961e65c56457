/*
 * Shows note rows, each a map of fields such as id, title, content, time, mode and isOnline, as
 * cards in a RecyclerView. Rows change through addItems, updateItem, removeItem and clearItems,
 * and each of these asks for a full refresh. onCreateViewHolder reads the "itemTrans" preference
 * to choose the card layout and sets the itemTrans flag, which onBindViewHolder then reads to
 * choose the matching icon set. Selection state is kept in checkedStates and selectedItems, both
 * keyed by adapter position, and the click, long-click and checkbox listeners are given this
 * adapter.
 */
package app.markdown.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import app.text.TextBuilder;
import com.bumptech.glide.Glide;

public class MarkDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Can be set from outside; if it is still null, the first onCreateViewHolder fills it from the
     * parent's context, which must then be an AppCompatActivity or the cast fails.
     */
    public AppCompatActivity activity;
    public final List<Map<String, Object>> items = new ArrayList();
    /**
     * Only ever set to true here, so once a transparent layout is chosen this adapter keeps using
     * the _trans icons.
     */
    public boolean itemTrans = false;
    public final List<String> names = new ArrayList();
    /**
     * Checkbox state per row position, read when a row is bound in selection mode; it is not tied
     * to note ids.
     */
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Emptied together with checkedStates each time a row is bound while selectionMode is false.
     */
    public final Map<Integer, Map<String, Object>> selectedItems = new HashMap();
    public boolean selectionMode;

    /**
     * Looks up views by id, so both card layouts need these ids; binding uses every one of them
     * except the card.
     */
    public class MarkViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView contentView;
        public ImageView statusIcon;
        public TextView timeView;
        public TextView titleView;
        public TextView modeView;

        public MarkViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.itemTitle);
            this.contentView = view.findViewById(R.id.content);
            this.timeView = view.findViewById(R.id.timeMil);
            this.statusIcon = view.findViewById(R.id.imageStatus);
            this.checkBox = view.findViewById(R.id.check);
            this.modeView = view.findViewById(R.id.readMode);
            CardView cardView = view.findViewById(R.id.itemCard);
        }
    }

    /**
     * Appends, then re-sorts the whole list, so rows already shown may change position. byTime true
     * sorts by time, false by id.
     */
    public void addItems(List<Map<String, Object>> list, boolean byTime) {
        this.items.addAll(list);
        if (byTime) {
            Collections.sort(this.items, MarkComparator.BY_TIME);
        } else {
            Collections.sort(this.items, MarkComparator.BY_ID);
        }
        notifyDataSetChanged();
    }

    /**
     * Overwrites the fields of the first row whose "id" equals id. If no row matches, nothing
     * changes and no refresh is sent. An empty tag keeps the old tag, and tag must not be null.
     */
    public void updateItem(int id, String title, String content, String tag, String time, String onlineId, int isOnline, String chapter, int mode, int rank) {
        Logger.log(TextBuilder.of("MarkDataAdapter 更新数据 文章名:", title, ", id+状态：", onlineId, "，").append(isOnline).toString(), "s");
        for (int index = 0; index < this.items.size(); index++) {
            if (MapUtils.getInt(this.items.get(index), "id") == id) {
                Map<String, Object> map = this.items.get(index);
                map.put("content", content);
                map.put("title", title);
                map.put("time", time);
                if (!tag.contentEquals("")) {
                    map.put("tag", tag);
                }
                map.put("onlineId", onlineId);
                // Stored as a boxed Integer; binding compares its text to "1", so 1 shows the
                // success icon.
                map.put("isOnline", Integer.valueOf(isOnline));
                map.put("chapter", chapter);
                // -1 keeps the current value
                if (mode != -1) {
                    map.put("mode", Integer.valueOf(mode));
                }
                if (rank != -1) {
                    map.put("rank", Integer.valueOf(rank));
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * A position out of range is ignored without error, and a refresh is still sent.
     */
    public void removeItem(int position) {
        try {
            this.items.remove(position);
        } catch (Exception unused) {
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        // Listeners are created fresh on every bind and capture this row's map and position.
        Map<String, Object> map = this.items.get(position);
        MarkViewHolder markViewHolder = (MarkViewHolder) holder;
        markViewHolder.checkBox.setTag(Integer.valueOf(position));
        if (map.get("content") != null) {
            String content = map.get("content").toString();
            // Long text is cut for the card: content of 150 characters shows its first 99, while
            // content of exactly 100 is shown whole.
            markViewHolder.contentView.setText(content.length() > 100 ? content.substring(0, 99) : content);
        } else {
            // A missing title or time likewise shows as "null", through String.valueOf.
            markViewHolder.contentView.setText("null");
        }
        markViewHolder.titleView.setText(String.valueOf(map.get("title")));
        markViewHolder.timeView.setText(String.valueOf(map.get("time")));
        if (this.selectionMode) {
            markViewHolder.checkBox.setVisibility(View.VISIBLE);
            // A position never checked defaults to unchecked.
            markViewHolder.checkBox.setChecked(this.checkedStates.get(position, false));
        } else {
            markViewHolder.checkBox.setVisibility(View.GONE);
            markViewHolder.checkBox.setChecked(false);
            // Binding any row outside selection mode discards the whole selection, so leaving the
            // mode and refreshing resets it.
            this.selectedItems.clear();
            this.checkedStates.clear();
        }
        try {
            // Mode 0 shows "txt". Any other number, such as 2, shows "md", and so does a missing
            // or unparsable mode, because the exception is caught.
            if (Integer.parseInt(map.get("mode").toString()) == 0) {
                markViewHolder.modeView.setText("txt");
            } else {
                markViewHolder.modeView.setText("md");
            }
        } catch (Exception unused) {
            markViewHolder.modeView.setText("md");
        }
        if (this.itemTrans) {
            // isOnline is compared as text, so either Integer 1 or String "1" shows the success
            // icon, while 0, -1 or a missing value shows the failure icon.
            if (String.valueOf(map.get("isOnline")).contentEquals("1")) {
                Glide.with(this.activity).load(R.drawable.mark_cloudsuc_trans).into(markViewHolder.statusIcon);
            } else {
                Glide.with(this.activity).load(R.drawable.mark_cloudfail_trans).into(markViewHolder.statusIcon);
            }
        } else if (String.valueOf(map.get("isOnline")).contentEquals("1")) {
            Glide.with(this.activity).load(R.drawable.mark_cloudsuc).into(markViewHolder.statusIcon);
        } else {
            Glide.with(this.activity).load(R.drawable.mark_cloudfail).into(markViewHolder.statusIcon);
        }
        holder.itemView.setOnClickListener(new OpenBookClickListener(this, map, position, holder));
        markViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButtonCheckListener(this));
        holder.itemView.setOnLongClickListener(new DeleteModeLongClickListener(this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        if (this.activity == null) {
            this.activity = (AppCompatActivity) viewGroup.getContext();
        }
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // The preference chooses the layout and also sets the flag that binding reads to choose
        // the icon set.
        if (sharedPreferences.getBoolean("itemTrans", false)) {
            this.itemTrans = true;
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_card2, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_card, viewGroup, false);
        }
        return new MarkViewHolder(itemView);
    }
}
