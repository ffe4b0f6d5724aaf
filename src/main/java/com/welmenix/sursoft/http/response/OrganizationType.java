/*
 * Holds one organisation kind, an int type and a name. It implements the picker data interface so
 * it can be listed directly in a picker view.
 */
package com.welmenix.sursoft.http.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A kind of organisation.
 */
public class OrganizationType implements IPickerViewData {

    private int type;
    private String typeName;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The picker shows typeName, so a null name shows nothing readable for that row.
     */
    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
