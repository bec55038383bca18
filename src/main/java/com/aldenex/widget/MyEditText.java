/*
 * An EditText that shows its clear icon as the right compound drawable while it holds text, and
 * empties itself when a tap is released near the right edge. A text watcher calls updateClearIcon
 * on every change, and the setCompoundDrawables override remembers the icon so it can be removed
 * and put back. After loadFadeoutBitmap has been called and an icon is known, onDraw paints a fade
 * bitmap just left of the icon. At construction the hint is set again with an absolute pixel size.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.app.core.ResourceUtils;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

/**
 * MyEditText
 * <p/>
 * 自动清理的EditText
 */
public class MyEditText extends EditText 
{
	private final String tag = "MyEditText";
	
	/**
	 * Holds the last non-null right drawable passed to setCompoundDrawables. It is kept while the
	 * drawable is detached, and stays null until one is set; while it is null, nothing extra is
	 * drawn and taps never clear the text.
	 */
	private Drawable clearIcon;
	private Rect clearIconBounds;
	/**
	 * Multiplier of the icon width that sets the size of the clearing tap zone; see onTouchEvent.
	 */
	private float disRatio = 1.5f;
	
	private Rect shadowRect;
	private int shadowOffset;
	private int shadowWidth;
	private int shadowHeight;
	private Paint paint;
	private Bitmap fadeoutBitmap;
	private Context context;
	
	public MyEditText(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView() {
		
		updateClearIcon();
		
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateClearIcon();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A blank or whitespace-only hint becomes one space, so the sized span always has
		// characters to cover.
		String strHint = " ";
		if (!TextUtils.isEmpty(getHint()) && !TextUtils.isEmpty(getHint().toString().trim())) {
			strHint = getHint().toString();
		}
		setHintWithSize(context, this,
				context.getResources().getDimensionPixelSize(R.dimen.item_common_texthint_size),
				strHint);
		
		paint = new Paint();
		shadowWidth = ResourceUtils.getDimensionPixelSize2(R.dimen.edit_shadow_width);
		shadowHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.edit_shadow_height);
		shadowRect = new Rect();
		shadowOffset = ResourceUtils.getDimensionPixelSize2(R.dimen.edit_shadow_offset);
	}
	
	/**
	 * Passing null here does not forget clearIcon, because the override below keeps it, so the
	 * icon can come back on the next non-empty text.
	 */
	private void updateClearIcon() {
		
		String text = getText().toString();
		
		if (text.length() == 0) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, clearIcon, null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearIcon = null;
		clearIconBounds = null;
	}

	/**
	 * Until this is called, onDraw draws nothing beyond the normal text.
	 */
	public void loadFadeoutBitmap(boolean nightMode)
	{
		Resources res = CompatBrowser.getApplication().getResources();
		int resid = nightMode ? R.drawable.public_input_fadeout_night : R.drawable.public_input_fadeout;
		fadeoutBitmap = BitmapFactory.decodeResource(res, resid);
	}

	/**
	 * Covers every character of text with an AbsoluteSizeSpan of size pixels and sets the result
	 * as the hint of editText; a null editText does nothing.
	 */
	public void setHintWithSize( Context context,
								 EditText editText,
								 int size,
								 String text ) 
	{
		if ( editText == null ) 
		{
			return;
		}
		
		SpannableString spanString = new SpannableString( text );
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan( size, false );
		spanString.setSpan( textSize, 0, spanString.length( ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		editText.setHint( new SpannedString( spanString ) );
	}
	
	@Override
	protected void onDraw( Canvas canvas ) 
	{
		super.onDraw( canvas );
		
		if( clearIcon == null || fadeoutBitmap == null )
		{
			return;
		}
		
		// Example: width 400, right padding 10, icon 40 wide, drawable padding 8 and bitmap 20
		// wide give left 322, just left of the icon.
		int left = ( getWidth( )   - getPaddingRight( ) 
								   - clearIcon.getBounds( ).width( ) 
								   - getCompoundDrawablePadding( )
								   - fadeoutBitmap.getWidth( ) );
		
		// The canvas arrives already shifted by the scroll, so adding getScrollX keeps the fade
		// fixed on screen while long text scrolls; the whole bitmap is stretched into shadowRect.
		shadowRect.left = getScrollX( ) + left;
		shadowRect.right = shadowRect.left + shadowWidth + shadowOffset;
		shadowRect.top = clearIcon.getBounds().top;
		shadowRect.bottom = shadowRect.top + shadowHeight;
		
		canvas.drawBitmap( fadeoutBitmap, null, shadowRect, paint );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (clearIcon == null) 
		{
			return super.onTouchEvent(event);
		}

		int action = event.getAction();
		
		if( action == MotionEvent.ACTION_UP )
		{
			clearIconBounds = clearIcon.getBounds( );
			
			int x =  (int)event.getX();
			  
			// With width 400, an icon 40 wide and ratio 1.5, any release past x 340 clears the
			// text, and the event still goes on to super. x is measured from the view's left edge
			// without scroll.
			if (x > getWidth( ) - (disRatio * clearIconBounds.width( )) ) 
			{
				setText("");
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) 
	{
		if (right != null) 
		{
			clearIcon = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
	
	public void setDis(float dis){
		disRatio = dis;
	}
}
