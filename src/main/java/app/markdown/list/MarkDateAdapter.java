/*
 * Shows MarkDate entries as tappable labels whose taps insert into the editor through
 * EditorHelper. A tap picks one of four actions in order: a dialog for a new bar item, an
 * image-insert dialog, the current time formatted by a date pattern, or plain text. A long press
 * opens an edit dialog and posts the result on the default EventBus under "changebar". editMode
 * swaps all of this for a visible delete button. listener must be set before the first tap.
 */
package app.markdown.list;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkDate;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import model.RequestCallback;
import app.data.ActivityDismissListener;
import app.data.DialogHelper;
import app.data.DismissOnClickListener;
import app.data.InputDialogListener;
import app.event.EventTracker;
import app.markdown.tools.EditorHelper;
import app.markdown.tools.TimeFormatUtil;
import app.sync.ItemRecord;
import app.sync.MessageBundle;

public class MarkDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public  EditorHelper listener;
    public  AppCompatActivity activity;
    public  List<MarkDate> dates = new ArrayList<>();
    /**
     * Read only in onBindViewHolder, so a change shows only after the rows are rebound.
     */
    public  boolean editMode = false;
    /**
     * Holds the last counted size; if dates is null, the exception is caught and this stale value
     * is returned, which is 0 before any count.
     */
    public  int itemCount;

    @Override
    public int getItemCount() {
        try {
            itemCount = dates.size();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DateViewHolder viewHolder = (DateViewHolder) holder;
        MarkDate date = dates.get(position);

        // The label shows V2; V3 is what a tap inserts, and V4 is the number passed to insertText
        // with it.
        viewHolder.text.setText(date.getV2());
        // In edit mode only the delete button is shown, and a recycled holder's click handlers are
        // taken off.
        if (editMode) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.text.setOnClickListener(null);
            viewHolder.text.setOnLongClickListener(null);
        }else {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.text.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SimpleDateFormat")

                @Override
                public void onClick(View view) {
                    // Matches a V3 that holds four year letters, then one or two month letters,
                    // then day letters, with at least one character between each; hour, minute and
                    // second letters are optional. "#yyyy-MM-dd" matches, "#HH:mm" does not.
                    Pattern datePattern = Pattern.compile("[Y|y]{4}(.+)[M|m]{1,2}(.+)[D|d]{1,2}(.)*[H|h]{0,2}(.)*[M|m]{0,2}(.)*[S|s]{0,2}(.)*");
                    // Vi1 of 15 marks the entry that creates a new toolbar item; the dialog starts
                    // empty, and the new item takes this entry's place (V5) in the order.
                    if (date.getVi1() == 15){
                        // The empty strings leave the dialog's fields blank. On "Save", the four
                        // returned fields are posted as a "newBar" message; any other result is
                        // dropped.
                        DialogHelper.showEditDialog(activity, activity.getString(R.string.toolbar), "", "", "", date.getV5(), new RequestCallback() {
                            @Override
                            public void onSuccess(String... strings) {
                                if (strings[0].contentEquals("Save")){
                                    EventBus.getDefault().post(new MessageBundle("newBar",strings[1],strings[2],strings[3],strings[4]));
                                }
                            }

                            @Override
                            public void onFailure(String... strings) {

                            }
                        });
                    }else if (date.getV3().contentEquals("![]()")) {
                        // A V3 equal to the empty image markup "![]()" opens an image dialog
                        // instead of being inserted literally.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.picture_add);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_image_insert, null);
                        builder.setView(dialogView);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        // The neutral button only posts "AddPic" and inserts nothing itself.
                        builder.setNeutralButton("本地图片", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EventTracker.post("AddPic", "", EventBus.getDefault());
                            }
                        });
                        builder.setPositiveButton(R.string.mark_new, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both fields are read when the button is pressed, so whatever alt
                                // text and URL were typed go to insertImage, empty ones included.
                                EditText altInput = dialogView.findViewById(R.id.alt_image);
                                EditText urlInput = dialogView.findViewById(R.id.url_image);
                                listener.insertImage(
                                        altInput.getText().toString(), urlInput.getText().toString()
                                );
                            }
                        });
                        builder.show();
                    } else if (datePattern.matcher(date.getV3()).find()) {
                        // The first character of V3 is dropped before it becomes the date pattern,
                        // e.g. "#yyyy-MM-dd" gives pattern "yyyy-MM-dd" and a length of 11.
                        // SimpleDateFormat throws on an invalid pattern; such a V3 is inserted as
                        // written, as in the branch below.
                        String pattern = date.getV3().substring(1);
                        try {
                            listener.insertText(
                                    TimeFormatUtil.formatCurrentTime(new SimpleDateFormat(pattern), "sDateFormat.format(java.util.Date())"), date.getV3().length()
                            );
                        } catch (IllegalArgumentException e) {
                            // V4 must parse as an integer, or parseInt throws
                            // NumberFormatException from inside the click.
                            listener.insertText(date.getV3(), Integer.parseInt(date.getV4()));
                        }
                    } else {
                        // Plain entries insert V3 as written with V4 as the number; the same
                        // integer rule applies.
                        listener.insertText(date.getV3(), Integer.parseInt(date.getV4()));
                    }
                    // Posted after every branch, including those that only opened a dialog.
                    EventTracker.post("OpenKeyBoard", "", EventBus.getDefault());
                }
            });
            viewHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (date.getVi1() == 15){
                        String title = activity.getString(R.string.toolbar);
                        String hint = activity.getString(R.string.bar_hint);
                        // Both values become strings by being appended to an empty builder; itemId
                        // is always "15" in this branch.
                        String sortKey = new StringBuilder("").append(date.getV5()).toString();
                        String itemId = new StringBuilder("").append(date.getVi1()).toString();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(title);
                        builder.setMessage(hint);
                        LayoutInflater layoutInflater = activity.getLayoutInflater();
                        View dialogView = layoutInflater.inflate(R.layout.dialog_history_delete, null);
                        EditText editText = dialogView.findViewById(R.id.history_text_delete);
                        // The field is prefilled with V5, and Apply hands the edited text and the
                        // id to InputDialogListener under "changebar".
                        editText.setText(sortKey);
                        builder.setView(dialogView);
                        builder.setNegativeButton(R.string.cancel, new DismissOnClickListener());
                        builder.setPositiveButton(R.string.apply, new InputDialogListener("changebar", editText, itemId));
                        builder.setOnDismissListener(new ActivityDismissListener(activity, 2));
                        builder.show();
                    }else {
                        // Other entries open the edit dialog filled with V2, V4, V3 and V5, in
                        // that argument order.
                        DialogHelper.showEditDialog(activity, activity.getString(R.string.toolbar), date.getV2(), date.getV4(), date.getV3(), date.getV5(), new RequestCallback() {
                            @Override
                            public void onSuccess(String... strings) {

                                // "Neutral" posts a changebar MessageBundle carrying only the
                                // entry id; "Save" posts an ItemRecord with the id and the four
                                // edited fields; any other result does nothing.
                                if (strings[0].contentEquals("Neutral")){
                                    EventBus.getDefault().post(new MessageBundle("changebar","Neutral",new StringBuilder("").append(date.getVi1()).toString()));
                                }else if(strings[0].contentEquals("Save")){
                                    EventBus.getDefault().post(new ItemRecord("changebar",date.getVi1(),strings[1],strings[2],strings[3],strings[4]));
                                }
                            }

                            @Override
                            public void onFailure(String... strings) {

                            }
                        });
                    }
                    // Consuming the long press keeps the tap action from running as well.
                    return true;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context becomes the activity used for every dialog and string lookup,
        // so it must be an AppCompatActivity.
        if (activity == null) {
            activity = (AppCompatActivity) parent.getContext();
        }
        return new DateViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.card_date,
                        null
                ),null
        );
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public ImageButton deleteButton;
        public DateViewHolder(@NonNull View itemView, RequestCallback callback) {
            super(itemView);
            text = itemView.findViewById(R.id.date_input_1);
            deleteButton = itemView.findViewById(R.id.market_delete_button);
        }
    }
}
