package com.aldenex.setting;

import com.aldenex.base.BaseActivity;

public class SlidingActivity extends BaseActivity {
}
