// Stand-in for LFilePicker's picker screen: the platform document picker, picked files returned as paths (see ImageSelectorActivity).
package com.leon.lfilepickerlibrary.ui;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class LFilePickerActivity extends ImageSelectorActivity {
}
