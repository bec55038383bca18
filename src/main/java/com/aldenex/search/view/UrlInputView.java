/*
 * Runs a URL and search input field backed by a suggestion list. Typing filters
 * SuggestionAdapter2. A tip click, a list click or the keyboard action each builds or picks a
 * SuggestButtonItem and passes it to finishInput. The two shorter constructors chain to the
 * three-argument one, which calls initView to create the adapter and editor listener. setListView
 * must be called to attach the list that the adapter's item actions report exposure against.
 */
package com.aldenex.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.core.EventReporter;
import com.app.core.BrowsingDataCleaner;
import com.app.core.ClipboardUtils;
import com.app.core.ExposureUtils;
import com.app.core.SuggestButtonItem;
import com.app.core.SuggestionAdapter2;

public class UrlInputView extends AbsUrlInputView {

    public UrlInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public UrlInputView(Context context, AttributeSet attrs) {
        // Passing autoCompleteTextViewStyle as the default style gives this view the platform's
        // auto-complete text styling.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        this.context = context;
    }

    public UrlInputView(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    public void onTipItemClick(SuggestButtonItem suggest) {
        finishInput(suggest);
    }

    @Override
    public void onTextChanged(Editable text) {
        // The adapter stays null when initView returned early because the context was null.
        if (adapter != null) {
            adapter.getFilter().filter(text);
        }
    }

    @Override
    protected void initView(Context context) {
        // Without a context nothing is set up, so inputMethodManager and adapter stay unset.
        if (context == null) return;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnEditorActionListener(this);
        adapter = new SuggestionAdapter2(context, this);
        adapter.setItemActionListener(new SuggestionAdapter2.OnItemActionListener() {
            @Override
            public void onItemAction(int position) {
                // Exposure is reported against whichever list view setListView last stored.
                ExposureUtils.reportItemExposure(listView, position);
            }
        });
        dismissed = false;
        state = 0;
    }

    public void onUrlDeleteRequest(String url) {
        BrowsingDataCleaner.getInstance().removeItem(url);
    }

    public void submitSuggestion(SuggestButtonItem button) {
        finishInput(button);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only non-blank text, after trimming, is submitted as a type 3 item. insertSearchKeyword
        // still receives the untrimmed text every time, even when it is empty.
        final SuggestButtonItem button = new SuggestButtonItem();
        final String text = getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            button.title = text;
            button.type = 3;
            finishInput(button);
        }
        insertSearchKeyword(getText().toString());
        // Returning true consumes the editor action, so the keyboard's default handling does not
        // run.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuggestButtonItem item = (SuggestButtonItem) adapter.getItem(position);
        if (item != null) {
            // sourceType is set before submitSuggestion so that finishInput receives the item
            // already marked.
            item.sourceType = 1;
            submitSuggestion(item);

            // Reporting happens after submission. Item types not listed here send no type-specific
            // event.
            switch (item.getType()) {
                case 7:
                    EventReporter.trackEvent("search_click_item", item.getRecomType());
                    EventReporter.reportEvent("search_id_click", String.valueOf(item.getId()));
                    EventReporter.reportEvent("search_all_click");
                    break;
                case 4:
                    EventReporter.reportEvent("searchhot_click_baidu");
                    break;
                case 9:
                    EventReporter.reportEvent("searchhot_click_360pc");
                    break;
                case 10:
                    EventReporter.reportEvent("searchhot_click_360mobile");
                    break;
                case 13:
                    EventReporter.reportEvent("searchhot_click");
                    break;
            }
        }
        // This event is sent on every list click, even when the adapter returns no item.
        EventReporter.trackEvent("urlenterhistoryfragment_suggestion");
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy) {
            // The copy action also passes the full field text to ClipboardUtils, and super then
            // performs the normal copy.
            ClipboardUtils.saveClipboardUrl(getText().toString());
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setIncognitoMode(boolean incognito) {
        this.suppressSuggestions = incognito;
        // The same flag that suppresses suggestions is passed to the adapter's setExpanded.
        adapter.setExpanded(incognito);
    }

    @Override
    public void setListView(CustomListView listView) {
        UrlInputView.this.listView = listView;
        // The list is stored first because setupListView configures the newly stored reference.
        setupListView();
    }

    @Override
    public SuggestionAdapter2 getAdapter() {
        return adapter;
    }
}
