/*
 * Read-only title and pid pair that a contrarywind picker can list, showing title as each item's
 * text.
 */
package com.welmenix.sursoft.http.response;

import com.contrarywind.interfaces.IPickerViewData;

public class ChannelBean implements IPickerViewData {

    private String title;
    private String pid;

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    @Override
    public String getPickerViewText() {
        return this.title;
    }
}
