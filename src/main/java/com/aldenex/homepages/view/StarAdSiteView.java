/*
 * Banner view that inflates home_star_site_gov_ad into itself and binds two side images and a text
 * view through ButterKnife, so each setter first checks that its view was bound. Callers fill it
 * through the setters. An empty image url hides that image, empty text falls back to a string
 * resource, and setNightMode picks one of two text colours.
 */
package com.aldenex.homepages.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.core.ImageLoader;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

public class StarAdSiteView extends LinearLayout{
    @BindView(R.id.home_star_site_left_iv)
    ImageView mStarLeftImg;
    @BindView(R.id.home_star_site_right_iv)
    ImageView mStarRightImg;
    @BindView(R.id.home_start_site_tv)
    TextView mStarText;

    private String jumpUrl;

    public StarAdSiteView(Context context) {
        super(context);
        initView();
    }

    public StarAdSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StarAdSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is attached to this view before ButterKnife.bind looks up children by id, so this
     * order must hold. Children are inflated with the application context, so activity theme
     * attributes do not reach them.
     */
    private void initView(){
        LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.home_star_site_gov_ad, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.home_star_union_ll)
    public void jumpTaskCenter(){
        if(!TextUtils.isEmpty(jumpUrl)){
            //todo:jump web
        }

    }

    public void setJumpUrl(String url){
        jumpUrl = url;
    }

    public void setLeftImgUrl(String leftUrl){
        if(mStarLeftImg == null){
            return;
        }
        // An empty url hides the image with GONE. A later non-empty url makes it visible again
        // and loads the image.
        if(TextUtils.isEmpty(leftUrl)){
            mStarLeftImg.setVisibility(GONE);
        }else{
            mStarLeftImg.setVisibility(VISIBLE);
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(leftUrl, mStarLeftImg);
        }
    }

    /**
     * Follows the same empty-url rule as setLeftImgUrl, for the right image.
     */
    public void setRightImgUrl(String rightUrl){
        if(mStarRightImg == null){
            return;
        }
        if(TextUtils.isEmpty(rightUrl)){
            mStarRightImg.setVisibility(GONE);
        }else{
            mStarRightImg.setVisibility(VISIBLE);
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrl(rightUrl, mStarRightImg);
        }
    }

    /**
     * Null or empty text shows the default star_text_join_and_get_reward string rather than
     * clearing the view.
     */
    public void setText(String text){
        if(mStarText == null){
            return;
        }
        if(!TextUtils.isEmpty(text)){
            mStarText.setText(text);
        }else {
            mStarText.setText(R.string.star_text_join_and_get_reward);
        }
    }

    /**
     * Night mode uses color_8f99ba and day mode home_star_gov_color. Only the text colour changes,
     * and the images are left as they are.
     */
    public void setNightMode(Boolean nightMode){
        if(mStarText == null){
            return;
        }
        if(nightMode) {
            mStarText.setTextColor(getResources().getColor(R.color.color_8f99ba));
        } else {
            mStarText.setTextColor(getResources().getColor(R.color.home_star_gov_color));
        }
    }
}
