/*
 * Hosts QR scanning. onCreate mounts a QRScanFragment in scan_model_container, and when that
 * fragment reports a decoded Result, showScanResult swaps in a QrResultFragment carrying the text.
 * The activity also subscribes on the shared bus, registering at the end of onCreate and
 * unregistering in onDestroy. It hands each successful ScanResultBean to a lazily created
 * QrActionHandler.
 */
package com.aldenex.qrcodemodel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.Result;
import com.app.core.StatusBarUtils;
import com.app.core.QrResultFragment;
import com.app.core.QrActionHandler;
import com.squareup.otto.Subscribe;
import com.aldenex.base.BaseActivity;
import com.aldenex.utils.BusProvider;
import com.aldenex.zxing.QRScanFragment;
import com.drasavik.instagram.video.downloader.R;

/**
 * 二维码扫描主入口界面
 */
public class QRActivity extends BaseActivity {

    /**
     * Stays null until the first successful bus event creates it, and is then reused for later
     * events.
     */
    public QrActionHandler mQRHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        initImmersionBar();

        createMask();

        findViewById(R.id.scan_model_container);
        QRScanFragment scanFragment = QRScanFragment.newInstance();
        scanFragment.setResultListener(this::showScanResult);
        // commitNow runs the transaction immediately, so the scan fragment is attached before
        // onCreate goes on to register with the bus.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.scan_model_container, scanFragment, "qrcode")
            .commitNow();
        BusProvider.getInstance().register(this);
    }

    /**
     * Styles the immersion_bar_stub view and the status bar font through StatusBarUtils, using the
     * night-mode flag. It does nothing when the activity has no window.
     */
    private void initImmersionBar() {
        if (getWindow() == null) {
            return;
        }
        StatusBarUtils.setViewHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub);
        StatusBarUtils.setViewBackgroundById(getWindow().getDecorView(), R.id.immersion_bar_stub, R.color.C010, mIsModeNight);
        StatusBarUtils.setStatusBarDarkFont(this,false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animation ids turn off the exit transition when leaving by back.
        overridePendingTransition(0, 0);
    }

    /**
     * Passes the decoded text and the text-result layout id as fragment arguments. The replace is
     * not added to the back stack, and the method always returns true.
     */
    private boolean showScanResult(Result rawResult) {
        Fragment fragment = new QrResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", rawResult.getText());
        bundle.putInt("scan_result_fragment_id", R.layout.qr_text_result);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.scan_model_container, fragment);
        transaction.commit();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onScanResultEvent(ScanResultBean result) {
        // Null events and events with mIsSuccess false are ignored; only successful ones reach the
        // handler, with their code string and type.
        if (result != null) {
            if (result.mIsSuccess) {
                int codeType = result.mCodeType;
                String codeString = result.mCodeString;
                if (mQRHelper == null) {
                    mQRHelper = new QrActionHandler(this);
                }
                mQRHelper.handleAction(codeString, codeType);
            }
        }
    }

}
