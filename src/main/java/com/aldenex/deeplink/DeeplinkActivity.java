package com.aldenex.deeplink;

import android.os.Bundle;

import com.app.core.DeepLinkRouter;
import com.aldenex.base.BaseActivity;

/**
 * A launcher {@link android.app.Activity} that hands the incoming deep link intent
 * to {@link DeepLinkRouter} and closes itself.
 */
public class DeeplinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkRouter.handleIntent(this,getIntent());
        // Finishes right after routing the intent, so this activity never stays on the back stack.
        finish();
    }

}
