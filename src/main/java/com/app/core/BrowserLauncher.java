/*
 * Implements the login-prompt callbacks by routing them to BrowserUrlEnterActivity. The timed
 * dialog starts that screen with the given arguments. The login prompt closes that screen without
 * an exit animation, but only when it is the given activity and still alive.
 */
package com.app.core;

import androidx.fragment.app.FragmentActivity;

import com.aldenex.search.BrowserUrlEnterActivity;

public class BrowserLauncher implements LoginPromptListener{

    @Override
    public void showLoginPrompt(FragmentActivity activity) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        if (activity instanceof BrowserUrlEnterActivity) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showTimedDialog(FragmentActivity activity, boolean isCorpBrowser, String titleText, String text, long restJumpTimeDelayed) {
        BrowserUrlEnterActivity.start(activity,isCorpBrowser,titleText,text,restJumpTimeDelayed);
    }
}
