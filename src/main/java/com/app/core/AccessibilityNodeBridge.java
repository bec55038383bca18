/*
 * Adapts accessibility node queries from the platform to overridable methods that work with
 * AndroidX compat nodes. The no-argument constructor builds a provider chain by SDK level.
 * ProviderBase forwards node creation, text search and actions, FocusProvider adds focus lookup,
 * and ExtraDataProvider adds extra-data requests. Each provider holds this bridge as owner and
 * unwraps the compat nodes it returns to platform nodes, passing a null result through as null.
 * The default methods return null or false or do nothing, so a subclass overrides only what it
 * supports.
 */
package com.app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the calls of a platform {@link AccessibilityNodeProvider} to the overridable methods
 * of this class. {@link #getProvider()} returns that provider.
 */
public class AccessibilityNodeBridge {
    /**
     * Set once by a constructor and typed Object, so callers of getProvider must cast it.
     */
    private final Object provider;

    public AccessibilityNodeInfoCompat createNode(int virtualViewId) {
        return null;
    }

    public void addExtraData(int virtualViewId, AccessibilityNodeInfoCompat info, String extraDataKey, Bundle arguments) {
        // do nothing
    }

    /**
     * A null result reaches the platform as null; every element of a non-null list must be
     * non-null, since each one is unwrapped.
     */
    public List<AccessibilityNodeInfoCompat> findNodesByText(String text, int virtualViewId) {
        return null;
    }

    /**
     * focus is the focus type, passed on unchanged from findFocus.
     */
    public AccessibilityNodeInfoCompat findFocusNode(int focus) {
        return null;
    }

    /**
     * @return whether the action was successfully performed.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public Object getProvider() {
        return provider;
    }

    /**
     * Stores the given object as it is; no inner provider is created.
     */
    public AccessibilityNodeBridge(Object provider) {
        this.provider = provider;
    }

    public AccessibilityNodeBridge() {
        // addExtraDataToAccessibilityNodeInfo exists on the platform provider from API 26, so
        // older devices get FocusProvider, which lacks it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            provider = new ExtraDataProvider(this);
        } else {
            provider = new FocusProvider(this);
        }
    }

    static class ExtraDataProvider extends FocusProvider {

        ExtraDataProvider(AccessibilityNodeBridge owner) {
            super(owner);
        }

        @Override
        public void addExtraDataToAccessibilityNodeInfo(int virtualViewId,
                                                        AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
            owner.addExtraData(virtualViewId, AccessibilityNodeInfoCompat.wrap(info),
                    extraDataKey, arguments);
        }
    }

    static class FocusProvider extends ProviderBase {

        FocusProvider(AccessibilityNodeBridge owner) {
            super(owner);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            AccessibilityNodeInfoCompat node = owner.findFocusNode(focus);
            if (node == null) {
                return null;
            }
            return node.unwrap();
        }
    }

    static class ProviderBase extends AccessibilityNodeProvider {
        final AccessibilityNodeBridge owner;

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            AccessibilityNodeInfoCompat node = owner.createNode(virtualViewId);
            if (node == null) {
                return null;
            }
            return node.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<AccessibilityNodeInfoCompat> nodes = owner.findNodesByText(text, virtualViewId);
            if (nodes == null) {
                return null;
            }

            // Copies the nodes into a new list of platform nodes in the same order.
            List<AccessibilityNodeInfo> infos = new ArrayList<AccessibilityNodeInfo>();
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                infos.add(nodes.get(i).unwrap());
            }

            return infos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return owner.performAction(virtualViewId, action, arguments);
        }

        ProviderBase(AccessibilityNodeBridge owner) {
            this.owner = owner;
        }
    }
}
