/*
 * An EditText base for a URL and search bar that links the typed text to a suggestion list, a
 * store of recent keywords and a listener. Subclasses supply initView, which the constructors run
 * before the long-press popup and the click handlers are attached, and setListView. setupListView
 * then binds the SuggestionAdapter2 to the CustomListView and sends item clicks back to this view.
 * Finishing, paste-and-jump, submitting and history clearing all end in calls on UrlInputListener,
 * so it must be set before those paths run. Recent keywords live in the default SharedPreferences
 * under "searchKeyword" as one string, with each entry followed by "///".
 */
package com.aldenex.search.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.app.core.ExposureUtils;
import com.app.core.ItemActionCallback;
import com.app.core.Logger2;
import com.app.core.SettingsManager;
import com.app.core.SuggestButtonItem;
import com.app.core.SuggestionAdapter2;
import com.app.core.UrlBarPopup;
import com.aldenex.search.UrlEnterFragment;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;

public abstract class AbsUrlInputView extends EditText implements TextView.OnEditorActionListener, ItemActionCallback,AdapterView.OnItemClickListener,View.OnClickListener,View.OnLongClickListener, UrlBarPopup.PasteListener{
    protected InputMethodManager inputMethodManager;
    protected CustomListView listView;
    protected SuggestionAdapter2 adapter;
    protected UrlInputListener urlInputListener;
    public abstract void setIncognitoMode(boolean incognitoMode);
    protected Context context;
    protected TextView cleanHistoryButton = null;
    protected PreImeKeyEventListener preImeKeyEventListener;
    /**
     * Focus state: 0 when unfocused, 1 when focused with text selected, and 2 when focused without
     * a selection or after a press on selected text. Only posted runnables in onFocusChanged and
     * onTouchEvent set it.
     */
    protected int state;
    protected boolean suppressSuggestions;


    @Override
    public void onTipItemClick(SuggestButtonItem item) {
    }

    public interface PreImeKeyEventListener{
        void onPreImeKeyEvent(KeyEvent event);
    }
    /**
     * Passes every key event to the listener before the input method sees it, then leaves the
     * result to the default handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (preImeKeyEventListener != null)
            preImeKeyEventListener.onPreImeKeyEvent(event);
        return super.dispatchKeyEventPreIme(event);
    }
    public BaseAdapter getAdapter(){
        return adapter;

    }

    /**
     * Builds the footer once and caches it, so later calls return the same view and
     * removeFooterView can find it. Confirming the dialog removes the footer at once, while
     * onHistoryCleared runs on a later pass of the message queue. urlInputListener and listView
     * must both be set by the time the user confirms.
     */
    public TextView getCleanHistoryButton(){
        if(cleanHistoryButton == null){
            cleanHistoryButton = new TextView(context);
            cleanHistoryButton.setText(R.string.clean_search_hitory_text);
            cleanHistoryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            cleanHistoryButton.setTextColor(getResources().getColor(R.color.C010));
            CustomListView.LayoutParams lp = new CustomListView.LayoutParams(CustomListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.baidu_listview_height));
            cleanHistoryButton.setLayoutParams(lp);
            cleanHistoryButton.setGravity(Gravity.CENTER);
            cleanHistoryButton.setBackgroundResource(R.drawable.urlenter_bg_selector);
            cleanHistoryButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View view) {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.show();
                    dialog.setMessage("清空搜索记录？");
                    dialog.setConfirmText("清空");
                    dialog.setConfirmTextColorRes(R.color.A02);
                    dialog.setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    urlInputListener.onHistoryCleared();
                                }
                            });
                            if(listView.getFooterViewsCount()>0) {
                                listView.removeFooterView(cleanHistoryButton);
                            }
                        }
                    });
                }
            });
        }
        return cleanHistoryButton;
    }

    public PreImeKeyEventListener getPreImeKeyeventListener(){
        return  preImeKeyEventListener;
    }

    /**
     * Splits the stored string on "///". String.split drops the trailing empty piece, so
     * "a///b///" gives {"a","b"}. Returns null, not an empty array, when nothing is stored.
     */
    public String[] getSearchKeyword(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String searchKeywords = prefs.getString("searchKeyword","");
        if(!TextUtils.equals(searchKeywords,"")){
            String[] splitKeywords = searchKeywords.split("///");
            return splitKeywords;
        }
        return null;
    }

    int getState() {
        return this.state;
    }

    /**
     * Chains to the three-argument constructor, which already sets context before initView, so the
     * assignment here only repeats it.
     */
    public AbsUrlInputView(Context context){
        this(context,null);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Asks for the keyboard for the clicked view on each click, and does nothing when there is
        // no context or input service.
        showSoftInput(context, view);
    }

    public AbsUrlInputView(Context context,AttributeSet attrs){
        this(context,attrs,android.R.attr.autoCompleteTextViewStyle);
        this.context = context;
    }

    private UrlBarPopup longPressHelper;

    /**
     * initView runs inside this constructor, before any subclass field initializers and before
     * longPressHelper exists, so it must not rely on either. The UrlBarPopup touch listener is
     * installed before the long-click and click listeners.
     */
    public AbsUrlInputView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context = context;
        initView(context);
        longPressHelper = new UrlBarPopup(context,this);
        setOnTouchListener(longPressHelper.touchListener);
        setOnLongClickListener(this);
        setOnClickListener(this);
    }
    protected abstract void initView(Context context);

    @Override
    public void onPaste(String text) {
        setText(text);
        // Select-all-on-focus stays on for later focus gains, and selecting everything now lets
        // the next keystroke replace the pasted text.
        setSelectAllOnFocus(true);
        selectAll();
    }

    @Override
    public void onPasteAndJump(String text) {
        setText(text);
        setSelectAllOnFocus(true);
        selectAll();
        if (context != null) {
            UrlInputListener urlInputListener = this.urlInputListener;
            if (urlInputListener != null) {
                // Only a UrlEnterFragment listener gets the search submitted; with any other
                // listener the pasted text is just set and selected.
                if(urlInputListener instanceof UrlEnterFragment) {
                    ((UrlEnterFragment) urlInputListener).submitSearch();
                }
            }
        }
    }

    public abstract void setListView(CustomListView listView);

    protected void setState(int state){
        this.state = state;
    }
    /**
     * Marks the input dismissed and hides the keyboard only while the view is attached to a
     * window. A null item, or one with an empty title, leads to onDismiss; any other item goes to
     * onItemSelected.
     */
    protected void finishInput(SuggestButtonItem item) {
        dismissed = true;
        if (getWindowToken() != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        if (urlInputListener != null) {
            if (TextUtils.isEmpty(getItemTitle(item))) {
                urlInputListener.onDismiss();
            } else {
                urlInputListener.onItemSelected(item);
            }
        }
    }

    private String getItemTitle(SuggestButtonItem item) {
        if (item == null) return null;
        String title = item.getTitle();
        return title;
    }
    protected boolean dismissed;

    /**
     * Takes the clear-history footer off the suggestion list, as typing starts.
     */
    public void clearHistory() {
        if (cleanHistoryButton != null && listView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(cleanHistoryButton);
        }
    }

    /**
     * Needs an adapter, from setupListView or setAdapter, before it is called.
     */
    public void refreshAdapter() {
        adapter.release();
    }
    public void setupListView(){
        // listView must already be set whenever the footer has been built.
        if(cleanHistoryButton != null && listView.getFooterViewsCount() > 0){
            listView.removeFooterView(cleanHistoryButton);
        }
        if(adapter == null){
            adapter = new SuggestionAdapter2(context, this);
        }
        if(listView != null) {
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            // Starts a filter pass with an empty query, so the list gets its entries before any
            // typing.
            adapter.getFilter().filter("");
        }
        // Set even when listView is null. Each reported action passes its position, together with
        // the list, to ExposureUtils.
        adapter.setItemActionListener(new SuggestionAdapter2.OnItemActionListener() {
            @Override
            public void onItemAction(int position) {
                ExposureUtils.reportItemExposure(listView, position);
            }
        });
    }

    public void setPreImeKeyeventListener(PreImeKeyEventListener listener){
        this.preImeKeyEventListener = listener;
    }
    public abstract void onTextChanged(Editable s);

    private void showSoftInput(Context context, View view){
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Moves the keyword to the front of the stored history, drops other equal entries and keeps at
     * most ten. Nothing is stored in private mode or for a null or blank keyword. Matching uses
     * the untrimmed keyword, so " a" and "a" are separate entries. A keyword that contains "///"
     * is read back later as several entries.
     */
    public void insertSearchKeyword(String searchKeywords){
        boolean isIncognitoMode = SettingsManager.getInstance().isPrivateMode();
        if(isIncognitoMode){
            Logger2.log("AbsUrlInputView", "isInPrivate mode,cancel insertSearchKeyword");
            return;
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String sk = prefs.getString("searchKeyword","");
        if(searchKeywords ==null || TextUtils.equals(searchKeywords.trim(),""))
            return;

        if(getSearchKeyword()!=null){
            String[] skes = getSearchKeyword();
            if(skes.length > 1){
                StringBuilder rest = new StringBuilder();
                for(int p=0;p<skes.length;p++){

                    // Only whole entries equal to the keyword are dropped; the others are rejoined
                    // in order. For example, with "b///a///" and "a" inserted, the rest is "b///",
                    // and the result is "a///b///".
                    if(!TextUtils.equals(skes[p],searchKeywords)){
                        rest.append(skes[p]).append("///");
                    }

                }
                sk = rest.toString();
            }else if(skes.length == 1){
                // With only "a///" stored and "a" inserted, sk becomes empty and the result is
                // "a///". A different single entry stays behind the new one.
                if(TextUtils.equals(skes[0],searchKeywords)){
                    sk = sk.replace(searchKeywords + "///", "");
                }
            }
        }
        // The new keyword goes first and keeps its separator even when sk is empty, so every
        // stored entry ends with "///".
        searchKeywords = searchKeywords +"///"+sk;
        editor.putString("searchKeyword",searchKeywords);
        editor.commit();
        // Keep only the ten most recent keywords
        String[] skes = getSearchKeyword();
        // With eleven entries after an insert, indexes 0 to 9 are kept and the oldest is dropped.
        // Exactly ten entries are rewritten unchanged.
        if(skes!=null && skes.length >9){
            StringBuffer buffer = new StringBuffer();
            for(int i=0;i<=9;i++){
                buffer.append(skes[i]);
                buffer.append("///");
            }
            editor.putString("searchKeyword",buffer.toString());
            editor.commit();
        }
    }

    @Override
    public void onUrlSubmit(String url) {
        // urlInputListener must be set; the submitted string goes out unchanged as the search
        // keywords.
        urlInputListener.onSearch(url);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus with text already selected gives 1, gaining it without a selection gives
        // 2, and losing focus gives 0. Posting applies the value only after the current focus
        // change has been processed.
        final int focusState = focused? (hasSelection() ? 1 : 2) : 0 ;
        post(new Runnable() {
            @Override
            public void run() {
                setState(focusState);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Escape closes the input when not in touch mode
        if(keyCode == KeyEvent.KEYCODE_ESCAPE && !isInTouchMode()){
            finishInput(new SuggestButtonItem());
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onLongClick(View view) {
        // The paste popup appears only for an empty field. Returning false otherwise leaves the
        // long press to EditText's own handling, such as text selection.
        if (TextUtils.isEmpty(getText())){
            longPressHelper.show(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The selection is read before the default handling, which may change it. A press that
        // lands while text is selected sets state to 2 after 100 ms.
        final boolean newSelection = hasSelection();
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && newSelection){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(2);
                }
            },100l);
        }
        return handled;
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rect,boolean immediate) {
        // Never let parents scroll to bring this view into sight
        return false;
    }

    public void setAdapter(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    /**
     * Needs an adapter before it is called, the same as refreshAdapter.
     */
    public void setModeNight(boolean night) {
        this.adapter.setNightMode(night);
    }

    public void setUrlInputListener(UrlInputListener urlInputListener) {
        this.urlInputListener = urlInputListener;
    }

    public interface UrlInputListener{
        void onDismiss();
        void onItemSelected(SuggestButtonItem item);
        void onItemRemoved(SuggestButtonItem item);
        void onSearch(String keywords);
        void onHistoryCleared();
    }
}
