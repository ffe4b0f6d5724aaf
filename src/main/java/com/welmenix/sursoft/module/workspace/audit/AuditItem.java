package com.welmenix.sursoft.module.workspace.audit;

/**
 * One tile of the audit hub: its label (which also picks the screen it opens) and its icon.
 */
public class AuditItem {
    private final String itemName;
    private final int imageId;

    public AuditItem(String itemName, int imageId) {
        this.itemName = itemName;
        this.imageId = imageId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getImageId() {
        return imageId;
    }
}
