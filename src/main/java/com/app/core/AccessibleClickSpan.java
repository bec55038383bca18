/*
 * Makes a span of text clickable: a click asks the given accessibility node to perform the stored
 * action, with the span id in the arguments.
 */
package com.app.core;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibleClickSpan extends ClickableSpan {

    private final int spanId;
    private final AccessibilityNodeInfoCompat node;
    private final int action;

    public AccessibleClickSpan(int spanId,
                               AccessibilityNodeInfoCompat node,
                               int action) {
        this.spanId = spanId;
        this.node = node;
        this.action = action;
    }

    @Override
    public void onClick(@NonNull View unused) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // The view passed to onClick is ignored; only the node and action fixed at construction
        // decide the result.
        node.performAction(action, args);
    }
}
