/*
 * Builds a read-only view in code, with no layout file: it gathers the engine data from
 * SearchEngineManager into one string and shows it in a selectable TextView inside a ScrollView.
 * Each onCreateView rebuilds the text, so it shows the stored config as it is at that moment.
 */
package com.app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.searchengine.model.SearchEngineBean.SearchContentBean;

/**
 * The "search engines" page of the build config screen: the selected engine and every engine of
 * the stored search config (name, code and query url), as plain text.
 */
public class SearchEngineFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        StringBuilder text = new StringBuilder();
        SearchEngineBO selected = SearchEngineManager.getSelectedEngine(context);
        // The selected engine comes first, as a "name (code)" line followed by its url line.
        text.append("当前：").append(selected.name).append(" (").append(selected.code).append(")\n").append(selected.url).append('\n');
        SearchContentBean content = SearchEngineManager.getSearchContent(context);
        // With no stored config, or a config without an engine list, only the selected engine is
        // shown.
        if (content != null && content.data != null) {
            text.append("\n版本号：").append(content.version).append('\n');
            for (SearchEngineBO engine : content.data) {
                text.append('\n').append(engine.name).append(" (").append(engine.code).append(")\n").append(engine.url).append('\n');
            }
        }
        // 16dp converted to pixels for this screen's density, used as the padding on all four
        // sides.
        int padding = ScreenUtils.dpToPx(context, 16);
        TextView textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        return scrollView;
    }
}
