/*
 * Binds the views of an inflated title bar and offers setters for its title, right-hand menu item,
 * divider line, enabled state and day or night colours. The back button calls a registered
 * TitleClickListener, or finishes the hosting Activity when none is set. Views are looked up only
 * in onFinishInflate, so the setters expect the layout to have been inflated from XML with the
 * matching ids.
 */
package com.aldenex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

public class TitleBarLayout extends LinearLayout
{
	private View backButton;
	private TextView titleText;
	private ImageView backImage;
	private RelativeLayout titleBar;
	private View rightMenuLayout;
	private TextView rightMenuText;
	private View splitLine;
	private TitleClickListener titleClickListener;
	private boolean nightMode = false;
	private boolean enabled = true;
	
	/**
	 * Replaces the default back behaviour when registered through setTitleClickListener.
	 */
	public interface TitleClickListener
	{
		public void onTitleClick();
	}
	public TitleBarLayout(Context context)
	{
		super(context);

	}
	
	public TitleBarLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TitleBarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    @Override
    protected void onFinishInflate() {
    	
    	super.onFinishInflate();
    	
        titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        backButton = findViewById(R.id.abs_back);
        titleText = (TextView) findViewById(R.id.abs_title);
        backImage = (ImageView)findViewById(R.id.abs_back_img);
        splitLine = findViewById(R.id.abs_line);
        rightMenuLayout = findViewById(R.id.menu_text_layout);
        rightMenuText = (TextView)findViewById(R.id.abs_next);
        
        // A listener takes priority; without one, the back button closes the screen only when the
        // context is an Activity.
        backButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(titleClickListener != null)
				{
					titleClickListener.onTitleClick();
				}
				else
				{
					Context context = getContext();
					
					if(context instanceof Activity)
					{
						((Activity)context).finish();
					}
				}
			}
		});
    }
	
	/**
	 * Besides the layout itself, disables the title text and back image states and stops the back
	 * button from taking clicks.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		this.enabled = enabled;

		titleText.setEnabled(enabled);
		backImage.setEnabled(enabled);
		backButton.setClickable(enabled);
	}

	public void setNightMode(boolean nightMode)
	{
		this.nightMode = nightMode;

		// Prefers the application context for colours, falling back to the view's own context when
		// none is available.
		Context context = CompatBrowser.getApplication();
		if(null == context)
		{
			if(getContext() == null)
			{
				return ;
			}
			context = getContext();
		}
		
		// Night and day each set the bar background, back icon, title and menu text colours, and
		// divider colour together.
		if(nightMode)
		{
			titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.B011));
			backImage.setImageResource(R.drawable.actionbar_back_src_night);
			titleText.setTextColor(ContextCompat.getColorStateList(
					context, R.color.text_color_title_night));
			rightMenuText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_title_night));
			splitLine.setBackgroundColor(ContextCompat.getColor(context, R.color.B051));
		}
		else
		{
			titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.B010));
			backImage.setImageResource(R.drawable.actionbar_back_src_light);
			titleText.setTextColor(ContextCompat.getColorStateList(
					context, R.color.text_color_title));
			rightMenuText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_title));
			splitLine.setBackgroundColor(ContextCompat.getColor(context, R.color.B050));
		}
	}

	public void setRightMenuClickListener(OnClickListener listener)
	{
		rightMenuLayout.setOnClickListener(listener);
	}
	
	/**
	 * GONE removes the menu item from the layout entirely instead of leaving an empty gap.
	 */
	public void setRightMenuShow(boolean isShow)
	{
		rightMenuLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void setRightMenuTitle(String title)
	{
		rightMenuText.setText(title);
	}
	
	public void setRightMenuTitle(int title)
	{
		rightMenuText.setText(title);
	}
	
	public void setSplitLineShow(boolean isShow)
	{
		splitLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void setTitle(String title)
	{
		titleText.setText(title);
	}
	
	public void setTitle(int resid)
	{
		titleText.setText(resid);
	}
	
	/**
	 * Passing null restores the default of finishing the Activity on back.
	 */
	public void setTitleClickListener(TitleClickListener listener)
	{
		this.titleClickListener = listener;
	}
}
