/*
 * Builds the search-and-replace screen over AppSettings.currentContent. The find button's
 * SearchClickListener receives five empty lists, the find field, the content length and the
 * adapter. The adapter's item listener, FastSwitchListener, receives two of those same list
 * objects, so the search and the item clicks work on one pair of index lists. The replace button's
 * SwitchClickListener gets both input fields.
 */
package com.fenvilia.lingxi.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import java.util.ArrayList;

import app.markdown.list.HighlightAdapter;

import app.markdown.tools.AppSettings;

import app.page.NavClickListener;

import app.data.DialogHelper;

import app.ui.SwitchClickListener;
import app.ui.SearchClickListener;
import app.ui.FastSwitchListener;

/**
 * 文本搜索界面
 */
public final class TextSearchActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Turns off lint's NotifyDataSetChanged check for this method.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_text_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_search));
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(getResources()
                    .getColor(R.color.anti_forefront_color));
        }
        // The navigation icon is the search drawable, tinted through DialogHelper with the same
        // deepText flag that picks the title colour.
        final Drawable backArrow = DialogHelper.getTintedDrawable(
                R.drawable.ic_search, TextSearchActivity.this,
                AppSettings.deepText);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new NavClickListener(this));
        // tag_name is the find field and tag_pri the replace field; the hints set below label
        // which is which.
        final EditText findTextEdit = findViewById(R.id.tag_name);
        final EditText replaceTextEdit = findViewById(R.id.tag_pri);
        final TextInputLayout findTextLayout = findViewById(R.id.hint1);
        final TextInputLayout replaceTextLayout = findViewById(R.id.hint2);
        findTextLayout.setHint(getString(R.string.search_what));
        replaceTextLayout.setHint(getString(R.string.search_what_list));
        final Button findButton = findViewById(R.id.bt_search);
        final Button replaceButton = findViewById(R.id.bt_sure);
        replaceButton.setOnClickListener(new SwitchClickListener(
                findTextEdit, replaceTextEdit, TextSearchActivity.this));
        RecyclerView recyclerView = findViewById(R.id.searchTextRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HighlightAdapter recyclerViewAdapter = new HighlightAdapter();
        // Created empty and never filled here; the listeners below are given these same list
        // objects.
        final ArrayList<String> findList = new ArrayList<>();
        final ArrayList<Integer> idxStartList = new ArrayList<>();
        final ArrayList<Integer> idxEndList = new ArrayList<>();
        final ArrayList<Integer> findStartList = new ArrayList<>();
        final ArrayList<Integer> findSizeList = new ArrayList<>();
        // Receives the same idxStartList and idxEndList objects as the search listener, so both
        // listeners share one pair of index lists.
        recyclerViewAdapter
                .setOnItemClickListener(new FastSwitchListener(
                        idxStartList, idxEndList, TextSearchActivity.this
                ));
        recyclerView.setAdapter(recyclerViewAdapter);
        // The length is copied once at creation. A later change to currentContent does not reach the
        // search listener until this screen is created again.
        final int length = AppSettings.currentContent.length();
        findButton.setOnClickListener(new SearchClickListener(findList,
                idxStartList, idxEndList, findStartList,
                findSizeList, findTextEdit,
                length, recyclerViewAdapter));

        initImmersionBar();
    }

}
