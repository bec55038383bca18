/*
 * Lists the versions of three ad-block rule files and, when one is tapped, reads the matching
 * assets file on a background thread and shows its text. onViewCreated looks up the views and
 * routes all four clicks to onClick. onClick calls showLoading(true) to swap the version list for
 * a content panel with placeholder text, then loadAssetFile, whose worker posts the text back
 * through mainHandler. The back view calls showLoading(false) to bring the version list back. The
 * view fields are assigned only in onViewCreated, so onClick and the posted update depend on it
 * having run first.
 */
package com.app.core;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个广告配置窗口 Fragment
 */
public class AdBlockConfigFragment extends Fragment implements View.OnClickListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * runnables posted to it run on that thread, which is how loadAssetFile returns text to the
     * UI.
     */
    private Handler mainHandler = new Handler();

    /**
     * 显示/隐藏 'loading' 的View
     * @param isShow
     */
    private void showLoading(boolean isShow) {
        // The two layouts are always set to opposite states, so either the content panel or the
        // version list is visible, never both.
        adBlockFileContentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        adBlockVersionLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            // Only showing sets the placeholder; hiding leaves the last loaded text in place until
            // the next load replaces it.
            adBlockContentView.setText("Watiting...");
        }
    }

    /**
     * 读取assets目录下文件内容
     * @param fileName
     */
    private void loadAssetFile(final String fileName) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty name returns without posting anything, so the placeholder text
                // stays on screen.
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                AssetManager assetManager = CompatBrowser.getApplication().getAssets();
                InputStream in = null;

                int length = 0;
                // Bytes are gathered in out and decoded once at the end, so a multi-byte character
                // split across two reads is not broken; a 2500-byte file reads 1024, 1024 and 452
                // bytes, then -1 ends the loop.
                byte[] bytes = new byte[1024];
                final StringBuilder builder = new StringBuilder();
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                try {
                    in = assetManager.open(fileName);// 根据文件名，打开assets目录下文件流
                    while ((length = in.read(bytes)) != -1) {
                        // 读取流，bytes是流的字节数组，0是数组开始写入的开始位置，length是写入数组的长度
                        out.write(bytes, 0, length);//暂存字节，读完后统一转换成字符
                    }
                } catch (IOException e) {
                    // On a read error the bytes read so far are still shown; if open itself
                    // failed, out is empty and an empty text is posted.
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();// 关闭流
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // ByteArrayOutputStream.toString decodes with the platform default charset.
                builder.append(out.toString());
                if (mainHandler != null) {
                    // The TextView may only be changed on the thread that owns it, so the update
                    // is posted rather than set from the worker.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adBlockContentView != null) {
                                adBlockContentView.setText(builder);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each rule view shows the placeholder and loads its own file; if two are tapped quickly,
        // both loads run and whichever finishes last sets the text.
        switch (view.getId()) {
            case R.id.ex_rule:
                showLoading(true);
                loadAssetFile("js/libadblockextrules.txt");
                break;
            case R.id.abp_rule:
                showLoading(true);
                loadAssetFile("js/libadblockrules.txt");
                break;
            case R.id.white_list:
                showLoading(true);
                loadAssetFile("js/libadwhitedomainrules.txt");
                break;
            case R.id.adb_block_file_back:
                showLoading(false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_config_ad_block, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exRuleView = view.findViewById(R.id.ex_rule);
        abpRuleView = view.findViewById(R.id.abp_rule);
        whiteListView = view.findViewById(R.id.white_list);
        adBlockFileBackView = view.findViewById(R.id.adb_block_file_back);
        adBlockContentView = view.findViewById(R.id.ad_block_file_content);
        adBlockVersionLayout = view.findViewById(R.id.ad_block_version_layout);
        adBlockFileContentLayout = view.findViewById(R.id.ad_block_file_content_layout);
        exRuleView.setOnClickListener(this);
        abpRuleView.setOnClickListener(this);
        whiteListView.setOnClickListener(this);
        adBlockFileBackView.setOnClickListener(this);

        // The version is appended to the label text from the layout, so the label shows its name
        // followed by the stored version.
        exRuleView.append("  版本号："+ AdblockPrefs.getExVersion());
        abpRuleView.append("  版本号："+ AdblockPrefs.getAbpVersion());
        whiteListView.append("  版本号："+ AdblockPrefs.getWhitelistVersion());
    }

    /**
     * These views are set in onViewCreated from the current layout and used by onClick,
     * showLoading and the posted update.
     */
    private TextView exRuleView;
    private TextView abpRuleView;
    private TextView whiteListView;

    private TextView adBlockContentView;
    private TextView adBlockFileBackView;
    private LinearLayout  adBlockVersionLayout;
    private LinearLayout adBlockFileContentLayout;
}
