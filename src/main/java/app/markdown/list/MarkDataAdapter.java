package app.markdown.list;

import android.annotation.SuppressLint;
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

/**
 * Shows note rows held as maps keyed by "id", "title", "content", "time", "mode" and "isOnline";
 * selection state is kept by adapter position.
 */
public class MarkDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AppCompatActivity activity;
    public final List<Map<String, Object>> items = new ArrayList();
    public boolean itemTrans = false;
    public final List<String> names = new ArrayList();
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();
    public final Map<Integer, Map<String, Object>> selectedItems = new HashMap();
    public boolean selectionMode;

    public class MarkViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView contentView;
        public ImageView statusIcon;
        public TextView timeView;
        public TextView titleView;
        public TextView modeView;

        public MarkViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.itemTitle);
            this.contentView = (TextView) view.findViewById(R.id.content);
            this.timeView = (TextView) view.findViewById(R.id.timeMil);
            this.statusIcon = (ImageView) view.findViewById(R.id.imageStatus);
            this.checkBox = (CheckBox) view.findViewById(R.id.check);
            this.modeView = (TextView) view.findViewById(R.id.readMode);
            CardView cardView = (CardView) view.findViewById(R.id.itemCard);
        }
    }

    /**
     * Appends, then re-sorts the whole list, so rows already shown may change position. z true
     * sorts by time, false by id.
     */
    public void addItems(List<Map<String, Object>> list, boolean z) {
        this.items.addAll(list);
        if (z) {
            Collections.sort(this.items, MarkComparator.BY_TIME);
        } else {
            Collections.sort(this.items, MarkComparator.BY_ID);
        }
        notifyDataSetChanged();
    }

    /**
     * Overwrites the fields of the first row whose "id" equals i. If no row matches, nothing
     * changes and no refresh is sent. An empty tag keeps the old tag, and str3 must not be null.
     */
    public void updateItem(int i, String str, String str2, String str3, String str4, String str5, int i2, String str6, int i3, int i4) {
        Logger.log(TextBuilder.of("MarkDataAdapter 更新数据 文章名:", str, ", id+状态：", str5, "，").append(i2).toString(), "s");
        for (int i5 = 0; i5 < this.items.size(); i5++) {
            if (MapUtils.getInt(this.items.get(i5), "id") == i) {
                Map<String, Object> map = this.items.get(i5);
                map.put("content", str2);
                map.put("title", str);
                map.put("time", str4);
                if (!str3.contentEquals("")) {
                    map.put("tag", str3);
                }
                map.put("onlineId", str5);
                map.put("isOnline", Integer.valueOf(i2));
                map.put("chapter", str6);
                // -1 keeps the current value
                if (i3 != -1) {
                    map.put("mode", Integer.valueOf(i3));
                }
                if (i4 != -1) {
                    map.put("rank", Integer.valueOf(i4));
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * An out-of-range index is ignored, but a full refresh is still sent.
     */
    public void removeItem(int i) {
        try {
            this.items.remove(i);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        Map<String, Object> map = this.items.get(i);
        MarkViewHolder markViewHolder = (MarkViewHolder) holder;
        // Stores the row position on the checkbox so it can be read back from the view.
        markViewHolder.checkBox.setTag(Integer.valueOf(i));
        if (map.get("content") != null) {
            String obj = map.get("content").toString();
            // Content over 100 characters shows only its first 99. For example, 150 characters
            // show 99, while exactly 100 show all 100.
            markViewHolder.contentView.setText(obj.length() > 100 ? obj.substring(0, 99) : obj);
        } else {
            // Missing content is shown as the literal text "null".
            markViewHolder.contentView.setText("null");
        }
        // String.valueOf renders a missing title or time as "null".
        markViewHolder.titleView.setText(String.valueOf(map.get("title")));
        markViewHolder.timeView.setText(String.valueOf(map.get("time")));
        if (this.selectionMode) {
            markViewHolder.checkBox.setVisibility(0);
            // The check state is looked up by position and defaults to unchecked.
            markViewHolder.checkBox.setChecked(this.checkedStates.get(i, false));
        } else {
            markViewHolder.checkBox.setVisibility(8);
            markViewHolder.checkBox.setChecked(false);
            // Outside selection mode, binding any row drops every stored selection.
            this.selectedItems.clear();
            this.checkedStates.clear();
        }
        try {
            // Mode 0 shows "txt". Any other value, a missing mode or a non-numeric mode falls back
            // to "md".
            if (Integer.parseInt(map.get("mode").toString()) == 0) {
                markViewHolder.modeView.setText("txt");
            } else {
                markViewHolder.modeView.setText("md");
            }
        } catch (Exception unused) {
            markViewHolder.modeView.setText("md");
        }
        // itemTrans is set in onCreateViewHolder, so the icon set matches the card layout. An
        // isOnline of "1" picks the success icon; anything else, including missing, picks the
        // failure icon.
        if (this.itemTrans) {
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
        // Listeners are replaced on every bind so they capture this row's current map and
        // position.
        holder.itemView.setOnClickListener(new OpenBookClickListener(this, map, i, holder));
        markViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButtonCheckListener(this));
        holder.itemView.setOnLongClickListener(new DeleteModeLongClickListener(this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // The activity is taken from the parent's context on first use. The cast requires the list
        // to sit in an AppCompatActivity.
        if (this.activity == null) {
            this.activity = (AppCompatActivity) viewGroup.getContext();
        }
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("libvSettings", 0);
        sharedPreferences.edit();
        // Reading "itemTrans" from "libvSettings" selects the translucent card layout. Once set
        // true, the flag is never reset here.
        if (sharedPreferences.getBoolean("itemTrans", false)) {
            this.itemTrans = true;
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_card2, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_card, viewGroup, false);
        }
        return new MarkViewHolder(inflate);
    }
}
