/*
 * Tooltip that offers to restore the browser and hides itself when used. ButterKnife binds its
 * child views and click handlers once inflation finishes; a restore tap reaches the listener,
 * while a dismiss tap only hides the view.
 */
package com.aldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasavik.instagram.video.downloader.R;

public class RestoreBrowserTooltipLayout extends RelativeLayout {
    /**
     * Kept for the resource lookups in setToNight.
     */
    private Context context;

    @BindView(butterknife.R.id.text)
    TextView mText;

    @BindView(R.id.btn_dismiss)
    ImageView mDismissView;

    @BindView(R.id.btn_restore)
    Button mRestoreBtn;


    private RestoreListener restoreListener;

    public RestoreBrowserTooltipLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RestoreBrowserTooltipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void setupViews() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        setupViews();
    }

    public void setRestoreListener(RestoreListener restoreListener) {
        this.restoreListener = restoreListener;
    }

    @OnClick(R.id.btn_restore)
    public void onRestoreBtnClick() {
        onRestoreClick();
    }

    @OnClick(R.id.text)
    public void onRestoreTextClick() {
        onRestoreClick();
    }

    @OnClick(R.id.btn_dismiss)
    public void onDismissBtnClick() {
        this.setVisibility(GONE);

    }

    /**
     * With no listener set, restore taps do nothing and the tooltip stays visible. When a listener
     * is set, the view is hidden before the callback runs.
     */
    private void onRestoreClick() {
        if (restoreListener != null) {
            setVisibility(GONE);
            restoreListener.onRestore();
        }

    }

    /**
     * Needs the views bound in onFinishInflate; called earlier, the fields are still null.
     */
    public void setToNight(boolean isNight) {
        setBackgroundResource(isNight ? R.color.B041 : R.color.B040);
        mText.setTextColor(context.getResources().getColor(isNight ? R.color.C011 : R.color.C010));
        mDismissView.setImageResource(isNight ? R.drawable.dialog_close_night : R.drawable.dialog_close);
    }

    public interface RestoreListener {
        void onRestore();
    }
}
