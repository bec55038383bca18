/*
 * Keeps the bottom navigation tab model in a static cache. The cache is backed by a JSON string
 * stored under "sp_nav_tab_model", with default JSON from NavConfigSource used when nothing usable
 * is stored. Readers go through getModel, which loads lazily. updateModel checks an incoming model
 * and either replaces it whole through applyModel, which caches, saves and posts a BottomBarEvent,
 * or only copies changed superscripts onto the cached items, posting a BottomBarScriptEvent for
 * each one. The cache and the preference value are shared static state with no locking.
 */
package com.app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aldenex.bottomnav.BottomBarScriptEvent;
import com.aldenex.bottomnav.model.BottomBarEvent;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.utils.BusProvider;

import java.util.List;

public class BottomBarManager {

    /**
     * Null until a load succeeds or applyModel runs. loadModel leaves it null when both the stored
     * and the default model are unusable, so getModel then retries loading on every call.
     */
    private static BottomBarModel cachedModel;

    /**
     * Returns null when reading or parsing throws, or when parsing yields null. A model with empty
     * data is still returned here and is rejected by loadModel.
     */
    private static BottomBarModel loadModelFromPrefs() {

        BottomBarModel model;
        try {
            String json = BooleanPrefs.getString("sp_nav_tab_model",
                    "");
            model = JSON.parseObject(json, BottomBarModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (model == null) {
            return null;
        } else {
            return model;
        }

    }

    private static BottomBarModel getModel() {

        if (cachedModel == null) {
            return loadModel();
        } else {
            return cachedModel;
        }
    }

    private static BottomBarModel loadModel() {
        BottomBarModel model = loadModelFromPrefs();

        // Fall back to the built-in default when nothing usable is stored
        if (model == null || model.data == null || model.data.isEmpty()) {
            model = loadDefaultModel();
        }

        cachedModel = model;

        return cachedModel;
    }

    /**
     * Returns the cached model's own list, so callers that modify it change the cache. Returns
     * null when no model could be loaded.
     */
    public static List<BottomBarModel.BottomItemData> getBottomItems() {

        BottomBarModel model = getModel();
        if (model != null) {
            return model.data;
        } else {
            return null;
        }
    }

    /**
     * Skips writing when serialization gives an empty string and swallows errors, so a failed save
     * keeps the previously stored value.
     */
    private static void saveModelToPrefs(BottomBarModel model) {
        if (model == null) {
            return;
        }

        try {
            String json = JSON.toJSONString(model);
            if (!TextUtils.isEmpty(json)) {
                BooleanPrefs.putString("sp_nav_tab_model",
                        json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static BottomBarModel loadDefaultModel() {
        try {
            String json = NavConfigSource.getTabsJson();
            BottomBarModel defaultModel = JSON.parseObject(json,
                    BottomBarModel.class);
            if (defaultModel == null || defaultModel.data == null
                    || defaultModel.data.isEmpty()) {
                return null;
            }
            return defaultModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Input with null or empty data is ignored with no event. Valid data replaces the model when
     * none is loaded or when isBottomBarModeChange reports a change; otherwise only superscripts
     * are merged. Invalid data is only reported.
     */
    public static void updateModel(BottomBarModel newModel) {
        if (newModel == null || newModel.data == null || newModel.data.isEmpty()) {
            return;
        }

        if (BottomBarModel.checkValid(newModel.data)) {
            BottomBarModel currentModel = getModel();
            if (currentModel != null) {
                if (BottomBarModel.isBottomBarModeChange(newModel, currentModel)) {
                    applyModel(newModel);
                } else {
                    applyScriptChanges(currentModel, newModel);
                }
            } else {
                applyModel(newModel);
            }
        } else {
            EventReporter.reportEvent("dev_bottomTab_data_unValid");
        }
    }

    /**
     * The cache is set before the event is posted, so a subscriber that reads getBottomItems sees
     * the new items.
     */
    public static void applyModel(BottomBarModel model) {
        BottomBarManager.cachedModel = model;
        saveModelToPrefs(model);
        BusProvider.getInstance().post(new BottomBarEvent());
    }

    /**
     * Replaces the first cached item with an equal jumpType and saves. It does nothing when no
     * model is cached or nothing matches, and it posts no bus event.
     */
    public static void updateItem(BottomBarModel.BottomItemData updateItem) {
        if (cachedModel == null || cachedModel.data.isEmpty()) {
            return;
        }

        int index = -1;
        for (BottomBarModel.BottomItemData item : cachedModel.data) {
            if (item != null && item.jumpType == updateItem.jumpType) {
                index = cachedModel.data.indexOf(item);
                break;
            }
        }

        if (index >= 0) {
            cachedModel.data.set(index, updateItem);
            saveModelToPrefs(cachedModel);
        }
    }

    /**
     * Pairs items by position, so oldModel.data must hold at least as many entries as
     * newModel.data. For each pair that isScriptChange flags, the old item's superscript is
     * overwritten in place.
     */
    public static void applyScriptChanges(BottomBarModel oldModel, BottomBarModel newModel) {
        int changedCount = 0;

        for (int i = 0; i < newModel.data.size(); i++) {

            BottomBarModel.BottomItemData newItem = newModel.data.get(i);
            BottomBarModel.BottomItemData oldItem = oldModel.data.get(i);


            if (newItem == null || oldItem == null) {
                continue;
            }

            if (newItem
                    .isScriptChange(oldItem.superScript)) {
                postScriptEvent(newItem);
                oldItem.superScript = newItem.superScript;
                changedCount++;
            }
        }
        if (changedCount > 0) {
            // Through updateModel, oldModel is the object that getModel returned, which is
            // cachedModel, so the in-place edits are what get saved.
            saveModelToPrefs(cachedModel);
        }
    }

    private static void postScriptEvent(BottomBarModel.BottomItemData updateItem) {
        BottomBarScriptEvent event = new BottomBarScriptEvent(1, updateItem);
        BusProvider.getInstance().post(event);
    }
}
