/*
 * Hosts ClearFragment for choosing which browsing data to erase, and runs the erasure when the
 * done-all menu item is tapped. clearSelectedData reads six boolean preferences, calls the
 * matching ClearUtil methods, and sets dbChanged. Leaving through the up button or any key press
 * returns RESULT_OK with that flag in the "DB_CHANGE" extra.
 */
package io.github.fensalio.Ninja.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.app.core.ClearFragment;
import com.app.core.ClearUtil;
import com.app.core.ResId;
import com.app.core.ResMenu;
import com.app.core.ResString;

import io.github.fensalio.Ninja.View.ToastUtil;

public class ClearActivity extends Activity {

    /**
     * Starts false and becomes true only after a clear run, so leaving without clearing reports no
     * change.
     */
    private boolean dbChanged = false;

    private void clearSelectedData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // These defaults apply when a preference was never saved: cache and history are cleared,
        // while bookmarks, cookies, form data and passwords are not.
        boolean clearBookmarks = sp.getBoolean(getString(ResString.sp_clear_bookmarks), false);
        boolean clearCache = sp.getBoolean(getString(ResString.sp_clear_cache), true);
        boolean clearCookie = sp.getBoolean(getString(ResString.sp_clear_cookie), false);
        boolean clearFormData = sp.getBoolean(getString(ResString.sp_clear_form_data), false);
        boolean clearHistory = sp.getBoolean(getString(ResString.sp_clear_history), true);
        boolean clearPasswords = sp.getBoolean(getString(ResString.sp_clear_passwords), false);

        // The dialog is not cancelable, and the ClearUtil calls below run on this same thread
        // between show and dismiss.
        ProgressDialog dialog = new ProgressDialog(ClearActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(ResString.toast_wait_a_minute));
        dialog.show();

        if (clearBookmarks) {
            ClearUtil.clearBookmarks(ClearActivity.this);
        }
        if (clearCache) {
            ClearUtil.clearCache(ClearActivity.this);
        }
        if (clearCookie) {
            ClearUtil.clearCookie(ClearActivity.this);
        }
        if (clearFormData) {
            ClearUtil.clearFormData(ClearActivity.this);
        }
        if (clearHistory) {
            ClearUtil.clearHistory(ClearActivity.this);
        }
        if (clearPasswords) {
            ClearUtil.clearPasswords(ClearActivity.this);
        }

        dialog.hide();
        dialog.dismiss();
        // Set after every run, even one where all six preferences were off.
        dbChanged = true;
        ToastUtil.show(ClearActivity.this, ResString.toast_clear_successful);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment replaces the whole content area, so the activity sets no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new ClearFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResMenu.clear_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Treats every key code alike: it sets the result, finishes, and returns true so the key
        // is consumed.
        Intent intent = new Intent();
        intent.putExtra("DB_CHANGE", dbChanged);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("DB_CHANGE", dbChanged);
            setResult(RESULT_OK, intent);
            finish();
        } else if (itemId == ResId.clear_menu_done_all) {
            clearSelectedData();
        }
        return true;
    }

}
