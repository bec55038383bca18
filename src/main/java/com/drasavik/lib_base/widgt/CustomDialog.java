/*
 * A themed dialog with a message, confirm and cancel buttons and dividers. onCreate inflates a
 * default layout unless contentView was set first, and initViews then looks up the views. Both
 * buttons dismiss by default. The setters replace those handlers or texts, but only after
 * onCreate, because the view fields are null until then and the null checks turn earlier calls
 * into no-ops.
 */
package com.drasavik.lib_base.widgt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasavik.lib_base.R;

public class CustomDialog extends Dialog{
    public Context context;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;
    protected View maskingView;
    protected View contentView;
    protected boolean autoDismiss = true;
    private View bottomDivider;
    private View bottomButtonDivider;

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the base dismiss is dropped, so it never reaches the
        // button handlers or other callers.
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignore) {
        }
    }



    protected void initViews() {
        messageView = (TextView)findViewById(R.id.msg_tv);
        confirmButton = (TextView)findViewById(R.id.confirm);
        cancelButton = (TextView)findViewById(R.id.btn_cancel);
        // These default handlers only close the dialog. setConfirmListener and setCancelListener
        // replace them, so a replacement must call dismiss itself if the dialog should close.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        maskingView = findViewById(R.id.masking_view);
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        bottomButtonDivider = contentView.findViewById(R.id.dialog_bottom_btn_divider);
    }

    public void setMessage(int resId) {
        // Before the dialog is created, messageView is null and the call is silently ignored.
        if(messageView != null) messageView.setText(resId);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if(cancelButton != null) cancelButton.setOnClickListener(listener);
    }

    public void setCancelText(int textResId) {
        if(cancelButton != null) cancelButton.setText(textResId);
    }

    public void setConfirmText(int textResId) {
        if(confirmButton != null) confirmButton.setText(textResId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        if(confirmButton != null) confirmButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass can assign contentView before onCreate to use its own layout. That layout
        // must contain the confirm and cancel ids, or the setOnClickListener calls in initViews
        // throw a NullPointerException.
        if(contentView == null)
            contentView = getLayoutInflater().inflate(R.layout.dialog_custom_normal, null);
        setContentView(contentView);
        initViews();
    }
}
