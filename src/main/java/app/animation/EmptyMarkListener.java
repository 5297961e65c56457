/*
 * A MarkDateListener whose three callbacks are all empty, so any write or query result passed to
 * it is dropped. Its public fields hold a file list, an index starting at 0 and an activity, and
 * no callback reads them.
 */
package app.animation;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;

import app.ui.MarkDateListener;

public class EmptyMarkListener implements MarkDateListener
{
    public List<DocumentFile> items = new ArrayList<>();
    public int position = 0;
    public AppCompatActivity activity;

    @Override
    public void onWriteResult(boolean success, String operation, String table, int code) { }
    @Override
    public void onSpecialQueryResult(List<MarkDate> items, int code) { }
    @Override
    public void onQueryResult(List<MarkDate> items, int code) { }
}
