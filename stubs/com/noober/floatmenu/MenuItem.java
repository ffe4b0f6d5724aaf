// Stand-in for FloatMenu's MenuItem: one row of a FloatMenu (text, optional icon, the caller's action id).
package com.noober.floatmenu;

public class MenuItem {

    String item;
    int itemResId;
    private int itemActionId;

    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }

    public MenuItem setItemResId(int itemResId) {
        this.itemResId = itemResId;
        return this;
    }

    public MenuItem setItemActionId(int itemActionId) {
        this.itemActionId = itemActionId;
        return this;
    }

    public int getItemActionId() {
        return itemActionId;
    }
}
