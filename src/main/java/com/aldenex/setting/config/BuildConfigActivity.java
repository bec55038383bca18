/*
 * Gates the config screens behind an entered code, then shows four config fragments in a tabbed
 * pager. onCreate binds the views first and then calls setupPager, which relies on those fields.
 * setupPager wires the confirm button, builds the fragment list and the matching title array, and
 * hands both to ConfigPagerAdapter. The tab strip and pager become visible only when the typed
 * text equals a fixed string. A wrong code does nothing, so the code row stays on screen.
 */
package com.aldenex.setting.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.core.AdBlockConfigFragment;
import com.app.core.ConfigBasicInfoFragment;
import com.app.core.KeyboardUtils2;
import com.app.core.NavSitesFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import com.app.core.SearchEngineFragment;
import com.aldenex.base.BaseActivity;
import com.aldenex.widget.LockableViewPager;
import com.aldenex.widget.PagerSlidingTabStrip;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class BuildConfigActivity extends BaseActivity {

    private EditText codeInput;
    private Button confirmButton;
    private LinearLayout codeLayout;
    /**
     * Made visible only after a correct code; it is never hidden again in this class.
     */
    LockableViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    List<Fragment> fragments;
    String[] pageTitles;

    private void setupPager() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unlock the config pages once the access code matches
                if (codeInput.getText() != null && TextUtils.equals(codeInput.getText().toString(), "10200201")) {
                    codeLayout.setVisibility(View.GONE);
                    tabStrip.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    // The keyboard is hidden only on success, so a wrong code leaves it open for
                    // another try.
                    KeyboardUtils2.hideSoftInput(BuildConfigActivity.this);
                }
            }
        });

        // Must run before the adapter is built, because the adapter stores these exact references
        // and a null list would give it zero pages.
        initFragments();
        viewPager.setAdapter(new ConfigPagerAdapter(getSupportFragmentManager(), fragments, pageTitles));
        // Attached only after the adapter is set, so the strip can read the page count and titles
        // from it.
        tabStrip.setViewPager(viewPager);
    }

    private void initFragments() {
        // The 5 is only an initial capacity; four fragments are added.
        fragments = new ArrayList(5);
        fragments.add(new ConfigBasicInfoFragment());
        fragments.add(new NavSitesFragment());
        fragments.add(new SearchEngineFragment());
        fragments.add(new AdBlockConfigFragment());

        // Titles pair with the fragments by index, so a new page needs both an added fragment and
        // a title at the same position.
        pageTitles = new String[] {
            "基本配置",
            "名站配置",
            "搜索引擎",
            "广告拦截"
        };
    }

    private void bindViews() {
        codeLayout = (LinearLayout) findViewById(R.id.linear_build_config);
        codeInput = (EditText) findViewById(R.id.et_build_config);
        confirmButton = (Button) findViewById(R.id.bt_build_config);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.config_sliding_tab);
        viewPager = (LockableViewPager) findViewById(R.id.config_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_config);
        updateStatusBarFontColor();
        // Must come before setupPager, which dereferences every field assigned here.
        bindViews();
        setupPager();
    }

    /**
     * Indexed lookups return null or an empty title past the end instead of throwing, while the
     * page count follows the fragment list.
     */
    public static class ConfigPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;
        String[] pageTitles;

        public ConfigPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] pageTitles) {
            super(fm);
            this.fragments = fragments;
            this.pageTitles = pageTitles;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null && position < fragments.size()) {
                return fragments.get(position);
            }

            return null;
        }

        @Override
        public int getCount() {
            return (fragments == null ? 0 : fragments.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (pageTitles != null && position < pageTitles.length) {
                return pageTitles[position];
            }

            return "";
        }
    }
}
