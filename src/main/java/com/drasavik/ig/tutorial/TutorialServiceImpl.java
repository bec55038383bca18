/*
 * Supplies the tutorial module's TutorialService under the "/home/tutorial_supported" route.
 * createTutorialView inflates the how-to-use layout and attaches TutorialClickListener to its
 * how_to_use view, so taps reach subscribers as an EventBus event. No footer view is provided, and
 * the service always reports itself enabled.
 */
package com.drasavik.ig.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.core.AppContextHolder;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_tutorial.service.TutorialService;

@Route(path = "/home/tutorial_supported")
public final class TutorialServiceImpl implements TutorialService {
    @Override
    public void init(Context context) {
    }

    @Override
    public View createTutorialView(ViewGroup container) {
        // Inflating with attachToRoot false leaves adding the view to the caller, while container
        // still supplies the layout params.
        View view = LayoutInflater.from(AppContextHolder.INSTANCE.getContext())
                .inflate(R.layout.layout_how_to_use, container, false);
        View viewJustSupport = view.findViewById(R.id.how_to_use);
        viewJustSupport.setOnClickListener(TutorialClickListener.INSTANCE);
        return view;
    }

    @Override
    public View createFooterView(ViewGroup container) {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_launcher;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
