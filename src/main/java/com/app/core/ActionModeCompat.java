/*
 * Base for a contextual action mode. Subclasses supply the menu, title, subtitle, custom view,
 * finish and invalidate behaviour, while this class only stores a tag and a title-optional flag.
 * ModeCallback lists the create, prepare, item-click and destroy events that an owner of a mode
 * receives.
 */
package com.app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeCompat {
  /**
   * Receives the events of an {@link ActionModeCompat}.
   */
  public interface ModeCallback {
    boolean onCreateMenu(ActionModeCompat mode, Menu menu);
    boolean onItemClicked(ActionModeCompat mode, MenuItem item);
    boolean onPrepareMenu(ActionModeCompat mode, Menu menu);
    void onDestroyed(ActionModeCompat mode);
  }
  /**
   * Only stored and returned here; false until setTitleOptional is called.
   */
  private boolean titleOptional;
  /**
   * Any caller object; this class never reads it.
   */
  private Object tag;

  public Object getTag() {
    return tag;
  }

  public boolean isTitleOptional() {
    return titleOptional;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }
  public void setTitleOptional(boolean isOptional) {
    titleOptional = isOptional;
  }
  public abstract void finish();
  public abstract View getCustomView();
  public abstract Menu getMenu();
  public abstract MenuInflater getMenuInflater();
  public abstract CharSequence getSubtitle();
  public abstract CharSequence getTitle();
  public abstract void invalidate();
  public abstract boolean isUiFocusable();
  public abstract void setCustomView(View view);
  public abstract void setSubtitle(CharSequence subtitle);
  public abstract void setSubtitleResId(int resId);
  public abstract void setTitle(CharSequence title);
  public abstract void setTitleResId(int resId);
}
