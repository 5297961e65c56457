/*
 * Lists MarkCharacter entries. Each row has a checkbox, a text and an icon, and a tap on any of
 * them, or on the row itself, goes to CharacterClickListener with a code for what was tapped. The
 * list arrives through setCharacters, which sorts it. The activity is captured from the first
 * parent seen in onCreateViewHolder.
 */
package app.markdown.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkCharacter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.markdown.tools.AppSettings;
import app.ui.ToolbarMenuClickListener;

/**
 * Lists characters and marks the one whose content equals AppSettings.chapter, the value
 * OpenBookClickListener fills from the opened item's "chapter".
 */
public class MarkCharacterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first view holder is made; it is then taken from the parent's context, which
     * must be an AppCompatActivity.
     */
    public  AppCompatActivity activity;
    public List<MarkCharacter> characters;
    public ToolbarMenuClickListener callback;

    public MarkCharacterAdapter(ToolbarMenuClickListener callback){
        characters = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * Keeps the caller's list itself rather than a copy and sorts it in place with
     * MarkComparator.BY_POR, so the caller sees the new order. Any exception from sorting is
     * swallowed, and the list is shown in whatever order it then has.
     */
    public void setCharacters(List<MarkCharacter> characters){
        this.characters = characters;
        try {
            Collections.sort(characters, MarkComparator.BY_POR);
        }catch (Exception ignored){}
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CharacterViewHolder viewHolder = (CharacterViewHolder) holder;
        MarkCharacter character = characters.get(position);
        // The box is set from the data on every bind, so a recycled holder does not keep the
        // previous row's checked state.
        viewHolder.checkBox.setChecked(character.getContent().contentEquals(AppSettings.chapter));

        // Codes 0 to 3 tell CharacterClickListener whether the box, the text, the whole row or the
        // icon was hit; each bind attaches fresh listeners that hold this row's character.
        viewHolder.checkBox.setOnClickListener(new CharacterClickListener(this, characters.get(position), 0));

        viewHolder.text.setText(character.getContent());
        viewHolder.text.setOnClickListener(new CharacterClickListener(this, characters.get(position), 1));
        
        viewHolder.itemView.setOnClickListener(new CharacterClickListener(this, characters.get(position), 2));

        viewHolder.icon.setOnClickListener(new CharacterClickListener(this, characters.get(position),3));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity == null) {
            activity = (AppCompatActivity) parent.getContext();
        }
        // Inflating against the parent without attaching keeps the card's layout params from its
        // root element.
        return new CharacterViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.card_character,
                        parent, false
                ), null
        );
    }

    public static class CharacterViewHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public CheckBox checkBox;
        public ImageView icon;
        public CharacterViewHolder(@NonNull View itemView, CharacterActionCallback callback) {
            super(itemView);
            text = itemView.findViewById(R.id.card_character_text);
            checkBox = itemView.findViewById(R.id.card_character_check);
            icon = itemView.findViewById(R.id.card_character_icon);
        }
    }
}
