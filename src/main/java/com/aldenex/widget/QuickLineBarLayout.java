/*
 * Builds a bar of five prefix buttons separated by four divider views, inflated from one layout
 * into this RelativeLayout, and recolors it for a night or light look. Every constructor inflates
 * and caches the child views through initViews, which must have run before applyTheme touches
 * them. applyTheme records the chosen mode and sets the bar background, divider colors, button
 * text colors and button backgrounds together. onAttachedToWindow calls it again with the stored
 * mode, so a view added to a window shows the last chosen look.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drasavik.instagram.video.downloader.R;

public class QuickLineBarLayout extends RelativeLayout {
    /**
     * Buttons and dividers are looked up once by id after inflation and reused by each applyTheme
     * call; they stay null until initViews runs.
     */
    private Button prefixButton1;
    private Button prefixButton2;
    private Button prefixButton3;
    private Button prefixButton4;
    private Button prefixButton5;

    private View splitLine1;
    private View splitLine2;
    private View splitLine3;
    private View splitLine4;
    /**
     * Last mode passed to applyTheme; false by default, which selects the light look.
     */
    private boolean currentNightMode;
    public QuickLineBarLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's views as children, so each call
     * appends another copy of the layout.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_inputbar_layout, this);
        // The casts assume these ids resolve to Button views in the inflated layout; an id that is
        // not found leaves its field null, and applyTheme then throws a NullPointerException.
        prefixButton1 = (Button) findViewById(R.id.url_prefix_button_1);
        prefixButton2 = (Button) findViewById(R.id.url_prefix_button_2);
        prefixButton3 = (Button) findViewById(R.id.url_prefix_button_3);
        prefixButton4 = (Button) findViewById(R.id.url_prefix_button_4);
        prefixButton5 = (Button) findViewById(R.id.url_prefix_button_5);

        splitLine1 = findViewById(R.id.url_prefix_split1);
        splitLine2 = findViewById(R.id.url_prefix_split2);
        splitLine3 = findViewById(R.id.url_prefix_split3);
        splitLine4 = findViewById(R.id.url_prefix_split4);
    }

    /**
     * Both branches set the same ten targets (the bar, four dividers and five buttons) from that
     * mode's resources, so switching modes fully replaces the previous look.
     */
    public void applyTheme(boolean nightMode) {
        currentNightMode = nightMode;
        if (nightMode) {
            setBackgroundResource(R.drawable.quick_inputbar_bg_night);

            // The divider color resources are applied as backgrounds, which paints each divider as
            // a solid fill.
            splitLine1.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
            splitLine2.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
            splitLine3.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
            splitLine4.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
            
            // getColor turns the color resource into an ARGB int, which setTextColor expects;
            // passing the resource id directly would be read as a color value.
            prefixButton1.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
            prefixButton2.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
            prefixButton3.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
            prefixButton4.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
            prefixButton5.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
            
            prefixButton1.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
            prefixButton2.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
            prefixButton3.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
            prefixButton4.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
            prefixButton5.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
        } else {
            setBackgroundResource(R.drawable.quick_inputbar_bg_light);

            splitLine1.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
            splitLine2.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
            splitLine3.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
            splitLine4.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
            
            prefixButton1.setTextColor(getResources().getColor(R.color.C010));
            prefixButton2.setTextColor(getResources().getColor(R.color.C010));
            prefixButton3.setTextColor(getResources().getColor(R.color.C010));
            prefixButton4.setTextColor(getResources().getColor(R.color.C010));
            prefixButton5.setTextColor(getResources().getColor(R.color.C010));
            
            prefixButton1.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
            prefixButton2.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
            prefixButton3.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
            prefixButton4.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
            prefixButton5.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach reapplies the most recently chosen theme (light until one is chosen).
        applyTheme(currentNightMode);
    }    
    
    public QuickLineBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuickLineBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
