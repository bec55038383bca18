/*
 * A callback that receives a list of VideoTaskItem results.
 */
package com.app.core;

import java.util.List;

public interface ResultListener2 {
    void onResults(List<VideoTaskItem> taskItemList);
}
