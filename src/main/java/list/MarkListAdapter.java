/*
 * Binds the public items list to card rows and, on a tap, stacks a MarkDetailFragment over the
 * activity's dialog container. Callers fill the list directly and must notify the adapter
 * themselves, except when going through removeItem. Each bind sets the title, a shortened content
 * and the update time. It also sets a new click listener that reads the holder's position when
 * tapped.
 */
package list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkEntity;

import java.util.ArrayList;
import java.util.List;

import app.ui.MarkDetailFragment;

/**
 * The cloud pages of MarkListFragment, one MarkEntity a row; a tap opens the page in
 * MarkDetailFragment (arguments "id" and "pos").
 */
public class MarkListAdapter extends RecyclerView.Adapter<MarkListAdapter.PageViewHolder> {
    public AppCompatActivity activity;
    public final List<MarkEntity> items = new ArrayList<>();

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public PageViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.itemTitle);
            this.contentView = view.findViewById(R.id.content);
            this.timeView = view.findViewById(R.id.timeMil);
            // This list never shows the card's check control.
            view.findViewById(R.id.check).setVisibility(View.GONE);
        }
    }

    public MarkListAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * An out-of-range index is ignored, but a full refresh is still sent.
     */
    public void removeItem(int position) {
        try {
            this.items.remove(position);
        } catch (Exception unused) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final PageViewHolder holder, int position) {
        final MarkEntity entity = this.items.get(position);
        String content = entity.getContent();
        // String.valueOf turns a missing title or time into the text "null" rather than failing.
        holder.titleView.setText(String.valueOf(entity.getTitle()));
        // Content of 101 characters or more shows its first 99, since substring's end is
        // exclusive; content of exactly 100 characters is shown whole.
        holder.contentView.setText(content.length() > 100 ? content.substring(0, 99) : content);
        holder.timeView.setText(String.valueOf(entity.getUpdateTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MarkDetailFragment();
                Bundle bundle = new Bundle();
                // Opened as "<id>new", the id form of a cloud copy that the detail's share and
                // mark for download, and MarkListFragment's "had_shared", expect.
                bundle.putString("id", entity.getId() + "new");
                // Read at tap time rather than bind time, so it reflects insertions and removals
                // made since binding; it is RecyclerView.NO_POSITION (-1) if the row is being
                // removed.
                bundle.putInt("pos", holder.getAdapterPosition());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = MarkListAdapter.this.activity.getSupportFragmentManager().beginTransaction();
                // On entry the detail slides in while the covered screen fades out; on back the
                // detail slides out and the screen fades back in.
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                // add rather than replace keeps the list fragment underneath, and the back-stack
                // entry lets back remove the detail with the pop animations.
                transaction.add(R.id.dialog, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
}
