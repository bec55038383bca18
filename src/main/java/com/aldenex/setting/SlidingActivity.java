package com.aldenex.setting;

import com.aldenex.base.BaseActivity;

/**
 * Base of the secondary screens opened over the browser (settings, bookmarks and history, web
 * pages): night mode, mask, immersion bar and title bar handling all come from BaseActivity.
 */
public abstract class SlidingActivity extends BaseActivity {
}
