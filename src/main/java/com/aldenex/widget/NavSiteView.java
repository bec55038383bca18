/*
 * Fills a navigation grid cell with a site's title, icon and "hot" indicator. Both bind and
 * loadSite pick the icon in the same order: add-site icon, a built-in drawable matched by URL, a
 * letter tile, a bundled asset, then a network load. When reportType is 0 they report progress to
 * NavSiteScreenshotCache, bind as refresh counts and loadSite as load counts, either at once or
 * from a callback. setSiteViewData handles sites of scriptType 3: it keeps a script file in the
 * navRes folder named by its MD5, downloads it when it is missing or invalid, and opens it on a
 * background thread once the MD5 matches.
 */
package com.aldenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.BackgroundExecutor;
import com.app.core.ImageLoadCallback;
import com.app.core.ImageLoader;
import com.app.core.NetworkRequestHelper;
import com.app.core.NetworkUtils;
import com.app.core.ScreenUtils;
import com.app.core.StreamWrapper;
import com.app.core.StringSanitizer;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.NavSiteScreenshotCache;
import com.aldenex.homepages.model.NavSite;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.zip.ZipInputStream;

public class NavSiteView extends FrameLayout {
	public ImageView iconView;
	public TextView titleView;
	public ImageView badgeView;
	public ImageView hotIndicator;
	
	/**
	 * Creates the navRes folder under the app files directory on first use; script files are
	 * stored here under their expected MD5.
	 */
	private String getResPath() {
		Context context = CompatBrowser.getApplication();
		File resDir = new File(context.getFilesDir().getPath() + File.separator
				+ "navRes");
		if (!resDir.exists()) {
			resDir.mkdirs();
		}
		return resDir.getPath();
	}
	
	/**
	 * Holds the view only weakly, so a queued task does not keep a detached cell alive. It returns
	 * early if the view has been collected or no file was given, and any exception is only
	 * printed.
	 */
	static class ScriptParseTask implements Runnable {
		
		private WeakReference<NavSiteView> viewRef;
		private File scriptFile;
		private ZipInputStream zipStream;
		
		public ScriptParseTask(File file, NavSiteView view) {
			this.scriptFile = file;
			viewRef = new WeakReference<>(view);
		}
		
		@Override
		public void run() {
			try {
				Reference<NavSiteView> ref = viewRef;
				NavSiteView navSiteView = ref == null ? null : ref.get();
				if (navSiteView == null) {
					return;
				}
				if (scriptFile == null) {
					return;
				}

				zipStream = new ZipInputStream(new FileInputStream(scriptFile));
				zipStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Used by loadSite. When reportType is 0 it counts a load on both success and error, but only
	 * while the view is still reachable. On error it also shows the default icon, except when the
	 * icon URL is the add-site icon URL.
	 */
	static class SiteIconCallback implements ImageLoadCallback {

		WeakReference<NavSiteView> viewRef;
		NavSite site;
		int reportType = -1;
		int position;
		
		public SiteIconCallback(NavSite site, NavSiteView view, int reportType, int position) {
			viewRef = new WeakReference<NavSiteView>(view);
			this.site = site;
			this.reportType = reportType;
			this.position = position;
		}
		
		@Override
		public void onError() {
			if (viewRef != null && viewRef.get() != null && !TextUtils.equals(site.iconUrl, "http://app.nav-assets.example/mobile_data/images/hotsites/nav_site_icon_add.png")) {
				viewRef.get().iconView.setImageResource(R.drawable.hot_navsite_default_img);
				if (reportType == 0) {
					NavSiteScreenshotCache.getInstance().advanceLoadCount(position);
				}
				
			}
		}

		@Override
		public void onSuccess() {
			if (viewRef != null && viewRef.get() != null) {
				if (reportType == 0) {
					NavSiteScreenshotCache.getInstance().advanceLoadCount(position);
				}
			}
		}
	}
	/**
	 * Used by bind. It counts a refresh instead of a load, and counts it even after the ImageView
	 * has been collected; only the placeholder swap needs the view.
	 */
	static class ImageIconCallback implements ImageLoadCallback {

		WeakReference<ImageView> imageRef;
		String iconUrl;
		int reportType = -1;
		int position;
		
		public ImageIconCallback(int position, String iconUrl, ImageView imageview, int reportType) {
			imageRef = new WeakReference<ImageView>(imageview);
			this.position = position;
			this.iconUrl = iconUrl;
			this.reportType = reportType;
		}
		
		@Override
		public void onError() {
			if (imageRef != null && imageRef.get() != null && !TextUtils.equals(iconUrl, "http://app.nav-assets.example/mobile_data/images/hotsites/nav_site_icon_add.png")) {
				imageRef.get().setImageResource(R.drawable.hot_navsite_default_img);
			}
			if (reportType == 0) {
				NavSiteScreenshotCache.getInstance().advanceRefreshCount(position);
			}
		}

		@Override
		public void onSuccess() {
			if (reportType == 0) {
				NavSiteScreenshotCache.getInstance().advanceRefreshCount(position);
			}
		}
	}
	
	public NavSiteView(Context context) {
		super(context);
		initViews(context);
	}

	public NavSiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public NavSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Also run from onAttachedToWindow, which rebuilds the children that onDetachedFromWindow
	 * removed; the fields then point at the new views.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.nav_site_grid_item, this);
		iconView = (ImageView) findViewById(R.id.imageview);
		titleView = (TextView) findViewById(R.id.textview);
		hotIndicator = (ImageView) findViewById(R.id.hot_indicator);
	}

	/**
	 * Sets text and tags first and the icon second. site must be non-null, because loadSiteIcon
	 * reads its fields without checking.
	 */
	public void bind(NavSite site, int reportType, int position, boolean isNightMode) {
		setSiteViewData(site);
		loadSiteIcon(site, position, reportType, isNightMode);
	}

	/**
	 * The first source that applies wins. The add-site and built-in cases return without
	 * reporting, the letter tile and the asset bitmap report at once, and the network load reports
	 * later through ImageIconCallback.
	 */
	private void loadSiteIcon(NavSite site, int position, int reportType, boolean isNightMode) {
		String iconUrl = site.iconUrl;
		String title = site.title;

		if (iconView == null) {
			return;
		}

		if (applyAddSiteIcon(site, isNightMode)) {
			return;
		}
		
		// 设置内嵌图标
		if (setBuiltinIcon(site)) {
			return;
		}

		if (TextUtils.isEmpty(iconUrl) || iconUrl.equals("default.png")) {
			if (TextUtils.isEmpty(title)) {
				iconView.setImageResource(R.drawable.hot_navsite_default_img);
			} else {
				// The tile shows the first character left after stripping, upper-cased on a
				// rounded rect; for example "news" gives "N". If nothing is left, the default
				// image is used instead.
				String realTitle = StringSanitizer.stripPunctuation(title);
				if (TextUtils.isEmpty(realTitle)) {
					iconView.setImageResource(R.drawable.hot_navsite_default_img);
				} else {
					TextIconDrawable textIconDrawable = TextIconDrawable.builder().beginConfig()
							.useFont(Typeface.DEFAULT).fontSize( getResources().getDimensionPixelSize(R.dimen.F013)).bold()
							.toUpperCase().endConfig().buildRoundRect(String.valueOf( realTitle.charAt(0)),
							getResources().getColor(R.color.nav_site_defalut_grid_item_color),
							getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius));
					iconView.setImageDrawable(textIconDrawable);
				}
			}
			if (reportType == 0) {
				NavSiteScreenshotCache.getInstance().advanceRefreshCount(position);
			}
		} else {
			// The asset lookup returns its bitmap directly; a null result falls through to the
			// network loader, which shows rect_corner2_bg until the load finishes.
			Bitmap bitmap = ImageLoader.getInstance(getContext())
					.loadBitmapFromAssets(
							getContext(),
							"navsite", iconUrl);
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
				if (reportType == 0) {
					NavSiteScreenshotCache.getInstance().advanceRefreshCount(position);
				}
			} else {
				ImageLoader.getInstance(getContext()).loadUrlWithCallback(iconUrl, iconView,
						R.drawable.rect_corner2_bg, new ImageIconCallback(position, iconUrl, iconView, reportType));
			}
		}
	}

	private void clearBackground(View v) {
		if (v != null) {
			v.setBackground(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			initViews(getContext());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the children and their drawables frees the bitmaps of a detached cell. After
		// reattach the new views stay empty until bind or loadSite is called again.
		this.removeAllViews();
		if (iconView != null) {
			iconView.setImageDrawable(null);
		}
		if (badgeView != null) {
			badgeView.setImageDrawable(null);
		}
		if (ScreenUtils.getSdkInt( ) >= 16) {
			clearBackground(this);
		} else {
			this.setBackgroundDrawable(null);
		}
	}

	public void setSiteViewData(NavSite site) {
		if (titleView == null 
		    || site == null 
		    || hotIndicator == null) {
			return;
		}

		// The stripped title is used when something is left, otherwise the raw one; both go
		// through Html.fromHtml. An empty title leaves the old text in place, which matters for a
		// reused cell.
		if (!TextUtils.isEmpty(site.title)) {
			String title = StringSanitizer.stripPunctuation(site.title);
			if (TextUtils.isEmpty(title)) {
				titleView.setText(Html.fromHtml(site.title));
			} else {
				titleView.setText(Html.fromHtml(title));
			}
		}
		setTag(R.id.nav_site_model, site);
		titleView.setTag(R.id.textColorTag, site.color);
		setTag( R.id.website_nav_url, site.url );
		setTag( R.id.website_nav_id, site.id );
		
		// isScriptShow 1 hides the indicator and skips all script handling. Otherwise scriptType 1
		// shows the indicator and 3 checks the script while leaving visibility as it was; any
		// other value hides it.
		if (site.isScriptShow == 1) {
			hotIndicator.setVisibility(View.GONE);
			return;
		}
		
		if (site.scriptType == 1) {
			hotIndicator.setVisibility(View.VISIBLE);
		} else if (site.scriptType == 2) {
			hotIndicator.setVisibility(View.GONE);
		} else if (site.scriptType == 3) { // 运营JS
			String localDir = getResPath();
			checkScriptFile(new File(localDir + File.separator + site.scriptFileMd5), site);
		} else {
			hotIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Same icon order as loadSiteIcon, but setSiteViewData runs on every path after the null
	 * check, and counts go to advanceLoadCount; on the network path SiteIconCallback counts later.
	 */
	public void loadSite(NavSite site, int position, int reportType, boolean isNightMode) {
		if (site == null || iconView == null) {
			return;
		}

		if (applyAddSiteIcon(site, isNightMode)) {
			setSiteViewData(site);
			return;
		}
		
		if (setBuiltinIcon(site)) {
			setSiteViewData(site);
			return;
		}

		if (TextUtils.isEmpty(site.iconUrl) || site.iconUrl.equals("default.png")) {
			if (TextUtils.isEmpty(site.title)) {
				iconView.setImageResource(R.drawable.hot_navsite_default_img);
			} else {
				String realTitle = StringSanitizer.stripPunctuation(site.title);
				if (TextUtils.isEmpty(realTitle)) {
					iconView.setImageResource(R.drawable.hot_navsite_default_img);
				} else {
					TextIconDrawable textIconDrawable = TextIconDrawable.builder().beginConfig()
							.useFont(Typeface.DEFAULT).fontSize( getResources().getDimensionPixelSize(R.dimen.F013)).bold()
							.toUpperCase().endConfig().buildRoundRect(String.valueOf(realTitle.charAt(0)),
							getResources().getColor(R.color.nav_site_defalut_grid_item_color),
							getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius));
					iconView.setImageDrawable(textIconDrawable);
				}
			}
			setSiteViewData(site);
			if (reportType == 0) {
				NavSiteScreenshotCache.getInstance().advanceLoadCount(position);
			}
		} else {

			Bitmap bitmap = ImageLoader.getInstance(getContext())
					.loadBitmapFromAssets(
							getContext(),
							"navsite", site.iconUrl);
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
				setSiteViewData(site);
				if (reportType == 0) {
					NavSiteScreenshotCache.getInstance().advanceLoadCount(position);
				}
			} else {
				setSiteViewData(site);
				ImageLoader.getInstance(getContext()).loadUrlWithCallback(site.iconUrl, iconView,
						R.drawable.rect_corner2_bg, new SiteIconCallback(site, this, reportType, position));
			}
		}
	}
	
	public boolean applyAddSiteIcon(NavSite site, boolean isNightMode) {
		if (site != null) {
			// jumpType 7 marks the add-site cell, which always gets ic_nav_sites_add; iconView
			// must already be inflated.
			if (site.jumpType == 7) {
				iconView.setImageResource(R.drawable.ic_nav_sites_add);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置内嵌图片
	 */
	private boolean setBuiltinIcon(NavSite site) {
		if ("https://vimeo.com/watch".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_vimeo);
			return true;
		} else if ("https://pinterest.com".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_pinterest);
			return true;
		} else if ("https://google.com".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_google);
			return true;
		} else if ("https://www.facebook.com/".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_facebook);
			return true;
		} else if ("https://www.instagram.com/".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_instagram);
			return true;
		} else if ("https://www.twitter.com/".equals(site.url)) {
			iconView.setImageResource(R.drawable.ic_twitter);
			return true;
		}
		
		return false;
	}

	public void hideHotIndicator(NavSite site) {
		if( site == null )
		{
			return;
		}
		
		// Only scriptType 1 turns the indicator on, so only that type is hidden here; other types
		// keep their current visibility.
		if( site.scriptType == 1 )
		{
			if( hotIndicator != null )
			{
				hotIndicator.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 在后台线程中打开脚本压缩包
	 */
	private void parseScriptAsync(File scriptFile) {

		ScriptParseTask parseTask = new ScriptParseTask(scriptFile, this);
		BackgroundExecutor.execute(parseTask);
	}
	
	private boolean isScriptValid(File file, NavSite site) {
		// The file must exist, the site must have a non-empty expected MD5, and the MD5 computed
		// from the content must equal it; a matching file name alone is not enough.
		if (file != null && file.exists() && site != null && !TextUtils.isEmpty(site.scriptFileMd5)) {
			String md5 = StreamWrapper.getFileMd5(file);
			return TextUtils.equals(md5, site.scriptFileMd5);
		}
		return false;
	}
	
	private void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 检查运营JS脚本是否下载，下载成功并且有效则进行解析，如果无效则重新下载
	 */
	private void checkScriptFile(File file, NavSite site) {
		// A present but mismatched file is deleted before downloading, so the new copy is written
		// under the same name without an old one in place.
		if (file == null || !file.exists()) {
			// file is not exists, download it again
			downloadScript(site);
		} else {
			if (isScriptValid(file, site)) {
				parseScriptAsync(file);
			} else {
				deleteFile(file);
				downloadScript(site);
			}
		}
	}
	
	private void downloadScript(final NavSite site) {
		// Without a URL, an expected MD5 or a network, nothing is fetched; the next
		// setSiteViewData call for a scriptType 3 site tries again.
		if (site == null || TextUtils.isEmpty(site.scriptDownUrl) || TextUtils.isEmpty(site.scriptFileMd5)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		final String localDir = getResPath();
		// The download is saved in navRes under the expected MD5, the same path that
		// checkScriptFile looks at.
		FileCallback scriptCallback = new FileCallback(localDir, site.scriptFileMd5) {

			@Override
			public void onError(Response<File> response) {
				// Any file left by a failed download is deleted, so checkScriptFile will not find
				// it next time.
				super.onError(response);
				File file = response.body();
				if (file == null) {
					return;
				}
				deleteFile(file);
			}

			@Override
			public void onSuccess(Response<File> response) {
				File file = response.body();
				if (file == null) {
					return;
				}
				// The content is verified again after download, and a mismatched file is deleted
				// rather than opened.
				if (isScriptValid(file, site)) {
					parseScriptAsync(file);
				} else {
					deleteFile(file);
				}
			}
		};
		NetworkRequestHelper.getSimple(site.scriptDownUrl, scriptCallback);
	}
}
