package com.app.core;

import androidx.fragment.app.FragmentActivity;

/**
 * 用于登录提示的回调接口
 */
public interface LoginPromptListener extends Marker3 {
  /**
   * 显示登录提醒
   */
  void showLoginPrompt(FragmentActivity activity);

  /**
   * 显示定时提示框
   * @param activity      activity
   * @param isSignSuccess 是否签到成功
   * @param title         标题
   * @param content       内容
   * @param duration      定时时长
    */
  void showTimedDialog(FragmentActivity activity, boolean isSignSuccess, String title, String content, long duration);
}
