/*
 * Base activity whose creation step fetches the shared P2PController and starts its networking,
 * leaving the controller in a protected field for subclasses to use.
 */
package net.renvovan.rainbowav.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welmenix.schoolunite.R;
import com.vc.core.P2PController;

public class BaseActivity extends Activity
{
	public static String TAG = "BaseActivity";
	
	protected P2PController p2pController = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		p2pController = P2PController.getInstance();
		// Uses the application context, which outlives this activity.
		p2pController.initNet(getApplicationContext());
		
		setTitle(this.getString(R.color.abc2));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
