package com.welmenix.sursoft.module.motion;

/**
 * One entry of a filter dropdown: its label, whether it is marked, and the value it stands for.
 */
public class MotionItem {

    private String content;
    private boolean selected;
    private int value;

    public MotionItem(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public MotionItem(String content, boolean selected, int value) {
        this(content, selected);
        this.value = value;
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
