/*
 * Lists the history rows that HistoryItemLoader returns under the filter " limit 30". The user can
 * open an entry, delete one by long press, or clear everything through a footer and a confirmation
 * dialog. Loader id 1 ties the parts together: onResume starts and force-loads it, a
 * ContentObserver on the history table forces a reload on each change, onLoadFinished hands rows
 * to the adapter, and onDestroyView destroys it. Views are built in onCreateView and wired in
 * onActivityCreated, which needs listView and searchPresenter from the former; applyNightMode
 * needs the adapter from the latter.
 */
package com.app.core;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.aldenex.browser.history.HistoryItemLoader;
import com.aldenex.browser.history.HistoryUtil;
import com.aldenex.search.view.DeletePopupHelper;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

public class HistoryListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoaderManager.LoaderCallbacks<List<AuthSessionData>>, DeletePopupHelper.OnDeleteListener {
   private TextView cleanAllText;
   private View cleanFooterView;
   private CustomDialog clearDialog;
   private TextView emptyText;
   private WebsiteListAdapter adapter;
   private LoaderManager loaderManager;
   private ListView listView;
   private DeletePopupHelper searchPresenter;
   private FrameLayout wholeTabLayout;
   /**
    * Handler() binds onChange to the looper of the thread that constructs the fragment. A change
    * that arrives before loader 1 exists is ignored rather than starting a load.
    */
   private ContentObserver historyObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
         super.onChange(selfChange, uri);
         if (HistoryListFragment.this.loaderManager != null && HistoryListFragment.this.loaderManager.getLoader(1) != null) {
            HistoryListFragment.this.loaderManager.getLoader(1).forceLoad();
         }

      }
   };

   /**
    * Does nothing unless the activity is valid. Each call creates a new CustomDialog and replaces
    * the field, and onPause dismisses whichever one the field holds.
    */
   private void showClearHistoryDialog() {
      if (ActivityUtils.isActivityValid(this.getActivity())) {
         this.clearDialog = new CustomDialog(this.getActivity(), R.layout.dialog_clearhistory);
         this.clearDialog.show();
         // The title and hint views are looked up after show(). Their colors switch only when the
         // reader_mode_night_53 preference is true.
         TextView title = this.clearDialog.findViewById(R.id.dialog_clearhistory_text);
         title.setText(R.string.dialog_clean_his_message);
         TextView subtext = this.clearDialog.findViewById(R.id.dialog_clearhistory_subtext);
         subtext.setText(R.string.dialog_his_hint);
         if (BooleanPrefs.getBoolean("reader_mode_night_53", false)) {
            title.setTextColor(this.getActivity().getResources().getColor(R.color.C011));
            subtext.setTextColor(this.getActivity().getResources().getColor(R.color.C031));
         }

         this.clearDialog.setConfirmTextRes(R.string.dialog_his_clear);
         this.clearDialog.setConfirmTextColorRes(R.color.A02);
         // On confirm, closes the dialog, deletes all history, then removes the clean-all footer
         // if it is still attached. The adapter rows are not cleared here.
         this.clearDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               HistoryListFragment.this.clearDialog.dismiss();
               HistoryUtil.deleteAllHistory();
               if (HistoryListFragment.this.listView != null && HistoryListFragment.this.listView.getFooterViewsCount() > 0 && HistoryListFragment.this.cleanFooterView != null) {
                  HistoryListFragment.this.listView.removeFooterView(HistoryListFragment.this.cleanFooterView);
               }

            }
         });
      }
   }

   @Override
   public void onDelete(String token) {
      // Callback from the DeletePopupHelper built in onCreateView, carrying the token bound in
      // onItemLongClick. Removes that one history row.
      HistoryUtil.deleteById(this.getActivity(), token);
   }

   @Override
   public void applyNightMode(Boolean isNight) {
      // Always pushes the mode to the adapter and redraws. Only the night case recolors the
      // layout, empty text and footer; a false value leaves them as they are. The views are
      // null-checked because onDestroyView clears them, but the adapter must already exist.
      this.adapter.setNightMode(isNight);
      this.adapter.notifyDataSetChanged();
      if (isNight) {
         if (this.wholeTabLayout != null) {
            this.wholeTabLayout.setBackgroundResource(R.color.urlenter_list_night_bg);
         }

         if (this.emptyText != null) {
            this.emptyText.setTextColor(this.getResources().getColor(R.color.C031));
         }

         if (this.cleanAllText != null) {
            this.cleanAllText.setTextColor(this.getResources().getColor(R.color.C021));
            this.cleanAllText.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
         }
      }

   }

   @Override
   public void onLoadFinished(Loader<List<AuthSessionData>> loader, List<AuthSessionData> data) {
      // A load that finishes before onActivityCreated creates the adapter is dropped.
      if (this.adapter != null) {
         this.adapter.setItems(data);
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.listView.setOnItemLongClickListener(this);
      this.listView.setOnItemClickListener(this);
      // List touches go to the delete popup helper.
      this.listView.setOnTouchListener(this.searchPresenter.touchListener);
      this.cleanFooterView = LayoutInflater.from(this.getContext()).inflate(R.layout.urlenter_clean_layout, (ViewGroup)null);
      this.cleanAllText = this.cleanFooterView.findViewById(R.id.urlenter_clean_all);
      this.cleanAllText.setText(R.string.clean_hitory_text);
      // The footer is added before setAdapter, which older ListView versions require.
      this.listView.addFooterView(this.cleanFooterView);
      this.adapter = new WebsiteListAdapter(this.getActivity(), this.nightMode);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         }

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Posts an ImeHideEvent on every change of scroll state.
            EventBusHelper.postEvent(new ImeHideEvent());
         }
      });
      this.cleanAllText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (HistoryListFragment.this.getActivity() != null) {
               EventReporter.trackEvent("urlenterhistoryfragment_clear");
               HistoryListFragment.this.showClearHistoryDialog();
            }

         }
      });
      // Applies the stored nightMode now that the adapter and footer exist.
      this.applyNightMode(this.nightMode);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Fetched once here. onResume, onDestroyView and the observer all use this manager.
      this.loaderManager = this.getLoaderManager();
   }

   @Override
   public Loader<List<AuthSessionData>> onCreateLoader(int loaderId, Bundle args) {
      // Only id 1 is known; any other id gets null.
      if (loaderId != 1) {
         return null;
      } else {
         HistoryItemLoader loader = new HistoryItemLoader(this.getContext());
         loader.setFilter(" limit 30");
         return loader;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.url_enter_historylist, container, false);
      this.wholeTabLayout = rootView.findViewById(R.id.whole_tab_layout);
      this.emptyText = rootView.findViewById(R.id.emptytext);
      // Built here, before onActivityCreated installs its touch listener. This fragment is its
      // delete listener.
      this.searchPresenter = new DeletePopupHelper(this.getActivity(), this);
      this.listView = rootView.findViewById(R.id.urlenter_list);
      this.listView.setEmptyView(rootView.findViewById(R.id.empty));
      if (this.getContext() != null && this.getContext().getContentResolver() != null) {
         try {
            // Passing false means only changes notified for exactly this URI, not its descendants,
            // trigger the observer. A failed registration is reported through EventReporter
            // instead of breaking the view.
            this.getContext().getContentResolver().registerContentObserver(ProviderContract.HistoryTable.CONTENT_URI.buildUpon().build(), false, this.historyObserver);
         } catch (Exception e) {
            EventReporter.recordEventPair("register_provider_error", e.getMessage());
         }
      }

      return rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unregisters the observer and destroys loader 1 so no reload reaches the dropped views; the
      // next onResume builds a new loader. The view fields are nulled, while adapter and
      // searchPresenter are kept.
      this.getContext().getContentResolver().unregisterContentObserver(this.historyObserver);
      this.loaderManager.destroyLoader(1);
      this.listView = null;
      this.wholeTabLayout = null;
      this.emptyText = null;
      this.cleanFooterView = null;
      this.cleanAllText = null;
   }

   @Override
   public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
      if (this.getActivity() != null) {
         EventReporter.trackEvent("urlenterhistoryfragment_item");
         if (this.adapter != null) {
            AuthSessionData item = (AuthSessionData)this.adapter.getItem(position);
            // Only entries with a non-empty secret act. The keyboard event is posted, the
            // HotWordsView registered as BrowserActivity_Homepage gets the secret with the
            // argument 2, and the registered LoginPromptListener is shown. Each service is skipped
            // if absent.
            if (item != null && !TextUtils.isEmpty(item.getSecret())) {
               EventBusHelper.postEvent(new ImeHideEvent());
               HotWordsView bottomView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
               if (bottomView != null) {
                  bottomView.setHotWordTitle(item.getSecret(), 2);
               }

               LoginPromptListener loginPrompt = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Search", LoginPromptListener.class);
               if (loginPrompt != null) {
                  loginPrompt.showLoginPrompt(this.getActivity());
               }
            }

         }
      }
   }

   @Override
   public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
      if (this.getActivity() != null) {
         EventReporter.trackEvent("urlenterhistoryfragment_item_one");
      }

      AuthSessionData item = (AuthSessionData)this.adapter.getItem(position);
      // Binds the token only when the secret is non-empty, and the popup is shown in either case.
      // Returning true consumes the press, so onItemClick does not fire as well.
      if (item != null && !TextUtils.isEmpty(item.getSecret())) {
         this.searchPresenter.bindUrl(item.getToken());
      }

      if (this.searchPresenter != null && this.listView != null) {
         this.searchPresenter.showAt(this.listView);
      }

      return true;
   }

   @Override
   public void onLoaderReset(Loader<List<AuthSessionData>> loader) {
   }

   @Override
   public void onPause() {
      super.onPause();
      if (this.clearDialog != null && this.clearDialog.isShowing()) {
         this.clearDialog.dismiss();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // initLoader returns the existing loader 1 if there is one, so forceLoad is what makes every
      // resume query history again.
      this.loaderManager.initLoader(1, (Bundle)null, this).forceLoad();
   }
}
