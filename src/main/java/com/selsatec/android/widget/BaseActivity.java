package com.selsatec.android.widget;

import android.app.Activity;

/**
 * The plain Activity base of the framework's own screens.
 */
public class BaseActivity extends Activity
{
}
