/*
 * Holds a menu row's title and icon value. Both are set once in the constructor and have no
 * setters.
 */
package com.welmenix.sursoft.http.response;

/**
 * A menu row: title and icon.
 */
public class MenuEntity {

    private String menuTitle;
    private int menuIconRes;

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuIconRes() {
        return menuIconRes;
    }

    /**
     * The only way to fill the fields; the icon int is stored as given.
     */
    public MenuEntity(String menuTitle, int menuIconRes) {
        this.menuTitle = menuTitle;
        this.menuIconRes = menuIconRes;
    }
}
