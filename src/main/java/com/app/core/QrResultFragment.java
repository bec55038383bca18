/*
 * Shows a scanned text result and reports user actions on the event bus. onCreate reads the
 * container ID, night mode and two indices from the arguments. onViewCreated then reads the text
 * and a desktop flag, binds the views, applies the light or night theme and posts a success event
 * with code type 7. Clicking search or copy posts a ScanResultBean carrying the text, with code
 * type 2 or 3; clicking the tool view calls an empty method.
 */
package com.app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.qrcodemodel.ScanResultBean;
import com.aldenex.utils.BusProvider;
import com.drasavik.instagram.video.downloader.R;

public class QrResultFragment extends BaseNavFragment implements View.OnClickListener {

    private TextView toolbarTitle;
    private ImageView backImage;
    private View divider;
    private LinearLayout toolView;
    private TextView resultText;
    private LinearLayout resultButtons;
    private View whiteView;
    private String text;
    protected int containerId;
    private boolean isDesktop;
    protected boolean nightMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.qr_text_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be non-null here, unlike in onCreate, which checks for that. The text is
        // null if the key is absent, and isdesktop defaults to false.
        text = getArguments().getString("text");
        isDesktop = getArguments().getBoolean("isdesktop", false);
        divider = view.findViewById(R.id.divider_1);
        backImage = (ImageView) view.findViewById(R.id.qr_back_iv);
        resultText = (TextView) view.findViewById(R.id.qr_result_text);
        toolbarTitle = (TextView) view.findViewById(R.id.qr_toolbar_text);
        resultButtons = (LinearLayout) view.findViewById(R.id.qr_result_btn_container);
        whiteView = view.findViewById(R.id.white_view);
        toolView = (LinearLayout) view.findViewById(R.id.qr_tool_view);
        toolView.setOnClickListener(this);
        resultText.setText(text);
        view.findViewById(R.id.qr_search).setOnClickListener(this);
        view.findViewById(R.id.qr_copy).setOnClickListener(this);
        // nightMode was set in onCreate, which runs before onViewCreated, so the theme follows the
        // is_night_mode argument.
        applyTheme(nightMode);
        postScanSuccess();
    }

    /**
     * Sets the selected state of the themed views to the night flag, then swaps the back icon and
     * the title colour directly for each mode.
     */
    private void applyTheme(boolean isNightMode) {
        toolView.setSelected(isNightMode);
        divider.setSelected(isNightMode);
        resultText.setSelected(isNightMode);
        whiteView.setSelected(isNightMode);
        resultText.setSelected(isNightMode);
        if (isNightMode) {
            backImage.setImageResource(R.drawable.actionbar_back_src_night);
            // The colour is resolved against the application object from CompatBrowser rather than
            // against the fragment's context.
            toolbarTitle.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.text_color_title_night));
        } else {
            backImage.setImageResource(R.drawable.actionbar_back_src_light);
            toolbarTitle.setTextColor(ContextCompat.getColor(CompatBrowser.getApplication(), R.color.text_color_title));
        }
    }

    /**
     * Runs on every view creation, so recreating the view posts another success event.
     */
    private void postScanSuccess(){
        ScanResultBean result = new ScanResultBean();
        result.setIsSuccess(true);
        result.setCodeType(7);
        BusProvider.getInstance().post(result);
    }

    private void emptyHook(){

    }

    @Override
    public void onClick(View v) {
        // A new bean is built for each click; for the tool view it is never posted.
        ScanResultBean result = new ScanResultBean();
        final int id = v.getId();
        if (id == R.id.qr_tool_view) {
            emptyHook();
        } else if (id == R.id.qr_search) {
            result.setIsSuccess(true);
            result.setCodeType(2);
            result.setCodeString(text);
            BusProvider.getInstance().post(result);
        }else if (id == R.id.qr_copy) {
            result.setIsSuccess(true);
            result.setCodeType(3);
            result.setCodeString(text);
            BusProvider.getInstance().post(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, these fields keep their defaults of 0 and false.
        if (args != null) {
            containerId = args.getInt("containers_id");
            nightMode = args.getBoolean("is_night_mode");
            // pageIndex and pageSize are inherited fields; they are filled from the scan fragment
            // and scan result fragment IDs.
            pageIndex = args.getInt("scan_fragment_id");
            pageSize = args.getInt("scan_result_fragment_id"); }
    }
}
