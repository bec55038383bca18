/*
 * Shows a dialog that cannot be cancelled, with a title, a message, a tutorial image and one
 * button whose callback the caller supplies. The setters only store values. onCreate then inflates
 * the layout, copies the stored texts and the callback into the views and wires the close view to
 * dismiss. Because that copying happens only in onCreate, setter calls made after the dialog is
 * first shown change the fields but not the views. After the first layout pass, the tutorial
 * image's height is fixed to match its drawable's aspect ratio.
 */
package com.drasavik.lib_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.lib_base.R;

public class DownloadTipDialog extends Dialog {
    private TextView titleView;
    private String titleText;
    private TextView messageView;
    private String message;
    private TextView noButton;
    private String noText;
    private ConfirmListener noListener;

    public DownloadTipDialog(Context context) {
        super(context);
    }

    public DownloadTipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A null field leaves the text the layout already has.
     */
    private void bindTexts() {
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (message != null) {
            messageView.setText(message);
        }
        if (noText != null) {
            noButton.setText(noText);
        }
    }

    private void bindListeners() {
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog itself, so the listener must do that if
                // it is wanted.
                if (noListener != null) {
                    noListener.onConfirm();
                }
            }
        });
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void findViews() {
        noButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    /**
     * A null text keeps the label set earlier, but the listener is always replaced, even by null,
     * which makes the button do nothing.
     */
    public void setNoButton(String text, ConfirmListener yesListener) {
        if (text != null) {
            noText = text;
        }
        noListener = yesListener;
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    public interface ConfirmListener {
        void onConfirm();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.download_tip_dialog);
        findViewById(R.id.close).setOnClickListener(view -> onCloseClicked(view));
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps do not close the dialog, so the close view is the only way
        // out besides the listener.
        setCancelable(false);
        findViews();
        bindTexts();
        bindListeners();
        final ImageView tutorialView = findViewById(R.id.tutorial);
        // The view's width is not known until layout, so the resize waits for the first global
        // layout.
        tutorialView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the requestLayout below does not run it again
                // in a loop.
                tutorialView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    Drawable drawable = tutorialView.getDrawable();
                    // For example, a 300x600 drawable gives a ratio of 2.0, so a view 500 px wide
                    // becomes 1000 px tall. A missing drawable throws here and is caught, which
                    // leaves the height unchanged.
                    float ratio = drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
                    tutorialView.getLayoutParams().height = (int) (tutorialView.getWidth() * ratio);
                    tutorialView.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
