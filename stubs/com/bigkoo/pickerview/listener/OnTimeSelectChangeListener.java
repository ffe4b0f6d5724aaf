// Stand-in for Android-PickerView's OnTimeSelectChangeListener: hears every wheel change of a time picker.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
