package com.welmenix.sursoft.module.mine.more;

import android.graphics.drawable.Drawable;

/**
 * One tile of the more-functions grid: its display text and icon.
 */
public class MoreFuncItem {
    private final String itemName;
    private final Drawable icon;

    public MoreFuncItem(String itemName, Drawable icon) {
        this.itemName = itemName;
        this.icon = icon;
    }

    public String getItemName() {
        return itemName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
