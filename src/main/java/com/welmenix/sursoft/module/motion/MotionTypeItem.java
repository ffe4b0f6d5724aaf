package com.welmenix.sursoft.module.motion;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * An activity type from the server's dictionary: its label and the number sent as the type.
 * Serializable because the list travels to MakeActivity in an intent.
 */
public class MotionTypeItem implements IPickerViewData, Serializable {

    private String dictLabel;
    private int dictSort;

    public String getDictLabel() {
        return dictLabel;
    }

    public int getDictSort() {
        return dictSort;
    }

    @Override
    public String getPickerViewText() {
        return dictLabel;
    }
}
