/*
 * Standalone menu item that keeps its own state instead of belonging to a menu: ids, order, title,
 * icon, shortcuts, intent, tooltip and four boolean states packed into one bit field. Icon tinting
 * is reapplied whenever either the icon or a tint setting changes, so setIcon and
 * setIconTintList/setIconTintMode may be called in any order. Submenus and action views or
 * providers are not supported: their getters return null or false, while their setters, and
 * getActionProvider, throw UnsupportedOperationException. Setters return this for chaining.
 */
package com.app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.content.ContextCompat;

public class MenuItemImpl implements SupportMenuItem {


    private char alphabeticShortcut;
    /**
     * Modifier defaults to Ctrl and stays that way unless an overload that takes modifiers is
     * called.
     */
    private int alphabeticModifiers = KeyEvent.META_CTRL_ON;
    private char numericShortcut;
    private int numericModifiers = KeyEvent.META_CTRL_ON;

    private Intent intent;
    private OnMenuItemClickListener clickListener;

    /**
     * The has* flags record that a tint was set explicitly, so even a null tint list or mode set
     * on purpose is still applied to later icons.
     */
    private ColorStateList iconTintList = null;
    private PorterDuff.Mode iconTintMode = null;
    private boolean hasIconTint = false;
    private boolean hasIconTintMode = false;

    private final int itemId;
    private final int groupId;
    private final int order;
    private Drawable icon;
    private CharSequence title;
    private CharSequence condensedTitle;
    private CharSequence contentDescription;
    private CharSequence tooltipText;
    /**
     * Used to resolve title and icon resource ids at the moment they are set.
     */
    private Context context;
    // bit 1: checkable, bit 2: checked, bit 8: hidden, bit 16: enabled
    private int flags = 16;

    /**
     * categoryOrder is accepted but not stored; getOrder returns the ordering argument.
     */
    public MenuItemImpl(Context context, int group, int id, int categoryOrder, int ordering, CharSequence title) {
        this.context = context;
        this.itemId = id;
        this.groupId = group;
        this.order = ordering;
        this.title = title;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // The string is resolved once here, so later resource or locale changes do not update the
        // stored title.
        this.title = context.getResources().getString(title);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.condensedTitle = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title until a condensed title is set.
        return condensedTitle == null ? title : condensedTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        applyIconTint();
        return this;
    }

    /**
     * Wrapping and mutating give this icon its own drawable state, so the tint does not leak into
     * other users of the same resource drawable. Each call wraps again, and the icon is untouched
     * when neither tint list nor tint mode has been set.
     */
    private void applyIconTint() {
        if (icon != null && (hasIconTint || hasIconTintMode)) {
            icon = androidx.core.graphics.drawable.DrawableCompat.wrap(icon);
            icon = icon.mutate();

            if (hasIconTint) {
                androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, iconTintList);
            }
            if (hasIconTintMode) {
                androidx.core.graphics.drawable.DrawableCompat.setTintMode(icon, iconTintMode);
            }
        }
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // The tint is reapplied so a newly set icon picks up any tint configured earlier.
        this.icon = ContextCompat.getDrawable(context, iconRes);
        applyIconTint();
        return this;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        // Letters are stored lower-cased, e.g. 'S' is kept as 's'; this overload leaves both
        // modifier values as they were.
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        this.numericShortcut = numericChar;
        // normalizeMetaState adds the generic modifier bit when only a left or right bit is given,
        // e.g. META_SHIFT_LEFT_ON also gains META_SHIFT_ON.
        this.numericModifiers = KeyEvent.normalizeMetaState(numericModifiers);
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);
        this.alphabeticModifiers = KeyEvent.normalizeMetaState(alphaModifiers);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        numericShortcut = numericChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar, int modifiers) {
        numericShortcut = numericChar;
        numericModifiers = KeyEvent.normalizeMetaState(modifiers);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public int getNumericModifiers() {
        return numericModifiers;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar, int modifiers) {
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        alphabeticModifiers = KeyEvent.normalizeMetaState(modifiers);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public int getAlphabeticModifiers() {
        return alphabeticModifiers;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // Clears bit 1 then sets it as needed; from the initial flags 16 (enabled only),
        // setCheckable(true) gives 17.
        flags = (flags & ~1) | (checkable ? 1 : 0);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return (flags & 1) != 0;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        flags = (flags & ~2) | (checked ? 2 : 0);
        return this;
    }

    @Override
    public boolean isChecked() {
        return (flags & 2) != 0;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // The visibility bit is inverted and stores hidden: setVisible(false) on 16 gives 24, and
        // isVisible tests that bit 8 is clear.
        flags = (flags & ~8) | (visible ? 0 : 8);
        return this;
    }

    @Override
    public boolean isVisible() {
        return (flags & 8) == 0;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // 0x10 is the same enabled bit 16 that the initial flags value sets, so new items start
        // enabled.
        flags = (flags & ~0x10) | (enabled ? 16 : 0);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return (flags & 0x10) != 0;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.clickListener = menuItemClickListener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * The value is ignored, so show-as-action settings have no effect; setShowAsActionFlags only
     * delegates here and returns this.
     */
    @Override
    public void setShowAsAction(int actionEnum) {

    }

    @Override
    public SupportMenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public SupportMenuItem setActionView(View view) {
        // Both setActionView overloads throw, while getActionView returns null, so callers can
        // only read the absence of an action view.
        throw new UnsupportedOperationException();
    }

    @Override
    public SupportMenuItem setActionView(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public ActionProvider getActionProvider() {
        // The framework provider getter throws, whereas the androidx getSupportActionProvider
        // returns null.
        throw new UnsupportedOperationException();
    }

    @Override
    public androidx.core.view.ActionProvider getSupportActionProvider() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SupportMenuItem setSupportActionProvider(androidx.core.view.ActionProvider actionProvider) {
        throw new UnsupportedOperationException();
    }

    /**
     * With no action view, expand, collapse and the expanded query always report false.
     */
    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SupportMenuItem setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public SupportMenuItem setTooltipText(CharSequence tooltipText) {
        this.tooltipText = tooltipText;
        return this;
    }

    @Override
    public CharSequence getTooltipText() {
        return tooltipText;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList tintList) {
        // Marks the tint as explicit even when tintList is null, then tints the current icon
        // straight away.
        iconTintList = tintList;
        hasIconTint = true;
        applyIconTint();
        return this;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        iconTintMode = tintMode;
        hasIconTintMode = true;
        applyIconTint();
        return this;
    }

    @Override
    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return iconTintMode;
    }
}
