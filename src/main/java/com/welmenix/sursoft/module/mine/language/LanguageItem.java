package com.welmenix.sursoft.module.mine.language;

/**
 * One row of the language list: its name and whether it is the language in use.
 */
public class LanguageItem {

    private final String content;
    private boolean selected;

    public LanguageItem(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
