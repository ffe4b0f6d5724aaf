package net.renvovan.rainbowav.sdk.activity;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceView;

import com.vc.core.VcController;

/**
 * Base of the call screen: the media controller, the camera, the remote and local video views, the audio
 * start and the device orientation. Subclasses set their layout before calling the init*SurfaceView methods.
 */
public class VideoActivity extends BaseActivity
{
	protected VcController myController = null;
	/** The camera the controller hands out; null when none can be opened. */
	protected Object myCamera = null;
	protected SurfaceView remoteSurfaceView = null;
	protected SurfaceView localSurfaceView = null;
	/** Last device orientation in degrees (0..359). */
	protected int orientation = 0;
	private OrientationEventListener orientationListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myController = VcController.getInstance();
		myController.init(getApplicationContext());
	}

	protected void initGLSurfaceView(int viewId)
	{
		remoteSurfaceView = (SurfaceView)findViewById(viewId);
	}

	protected void initLocalSurfaceView(int viewId)
	{
		localSurfaceView = (SurfaceView)findViewById(viewId);
	}

	/** Opens and starts the audio of the call. */
	protected boolean audioStart()
	{
		if(!myController.initAudio(getApplicationContext(), 0))
			return false;
		myController.startAudio();
		return true;
	}

	protected void registerOrientationListener()
	{
		orientationListener = new OrientationEventListener(this)
		{
			@Override
			public void onOrientationChanged(int degrees)
			{
				if(degrees != ORIENTATION_UNKNOWN)
					orientation = degrees;
			}
		};
	}

	protected void startOrientationListener()
	{
		if(orientationListener != null && orientationListener.canDetectOrientation())
			orientationListener.enable();
	}

	/** Stops the orientation listener and the media controller. */
	protected void release()
	{
		if(orientationListener != null)
			orientationListener.disable();
		if(myController != null)
			myController.uninit();
	}

	/**
	 * Takes the camera the controller hands out again and binds the local view to it.
	 */
	protected class SwitchCameraRunnable implements Runnable
	{
		private final int surfaceViewId;

		public SwitchCameraRunnable(int surfaceViewId)
		{
			this.surfaceViewId = surfaceViewId;
		}

		@Override
		public void run()
		{
			myCamera = myController.getVcCamera();
			initLocalSurfaceView(surfaceViewId);
		}
	}
}
