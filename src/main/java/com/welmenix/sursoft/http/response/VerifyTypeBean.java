/*
 * Holds one kind of identity verification as an id and a name. It implements the picker data
 * interface so it can be offered in a picker.
 */
package com.welmenix.sursoft.http.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A kind of identity verification.
 */
public class VerifyTypeBean implements IPickerViewData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The picker row text is the name; the id stays hidden and is read back with getId().
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
