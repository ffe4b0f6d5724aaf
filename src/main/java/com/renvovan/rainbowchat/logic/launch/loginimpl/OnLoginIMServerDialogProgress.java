/*
 * Manages the "connecting" progress dialog for the IM login, keeping one instance per activity.
 * showProgressDialogForPairing(true) shows the dialog and posts a runnable that fires after
 * RETRY_DELAY and calls the retry observer. Passing false removes that runnable, clears the
 * observer and dismisses the dialog. Because hiding clears the observer, callers must call
 * setRetryObsrver again before each show, as LoginIMServerTask does.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.AProgressDialog;

import java.util.Observer;

/**
 * 登录IM服务器的时候（IM的登录过程正式开始）的对话框显示时的辅助类.
 * <p>
 * 本类是个单例哦。
 * <p>
 * 此类中目前用于登录IM服务器的时候（IM的登录过程正式开始）的对话框显示时，防止MobileIMSDK服务器没返回登录结果却又不显示对话框的情况。
 * 本类中置入一个超时后自动重试的机制，详见init()中有关handler和runnable对像的初始化代码。
 *
 */
public class OnLoginIMServerDialogProgress
{
	private final static String TAG = OnLoginIMServerDialogProgress.class.getSimpleName();
	
	/** 本类的实例对像（本类是个单例哦） */
	private static OnLoginIMServerDialogProgress instance = null;

	/** 专用于在登录IM服务器时控制重试延迟时间（登录请求发送后超过重试延迟时间仍然收不到服务器反馈则触发重试） */
	private Handler handler = null;
	/** 重试可执行的实现（登录请求发送后超过重试延迟时间仍然收不到服务器反馈则触发重试） */
	private Runnable runnable = null;

	/** 重试的观察者(本实现允许定义一个重试间隔，定义间隔时间后该对像的方法去执行真正的重试动作) */
	private Observer retryObsrver = null;

	/** 上下文对象 */
	private Activity parentActivity = null;

	/**
	 * 用于登录IM服务器时的对话框显示。
	 * <p>
	 * @see #showProgressDialogForPairing
	 */
	private AProgressDialog progressDialogForPairing = null;

	/**
	 * 本类的构造器没有开放出来，意味着外界获取本类引用的唯一方式，必须通过本类的getInstance()方法来获取。
	 */
	private OnLoginIMServerDialogProgress(Activity parentActivity)
	{
		// parentActivity must be set before init, because init builds the dialog on it.
		this.parentActivity = parentActivity;
		init();
	}

	/**
	 * 返回本类的实例对像，本类是个单例类。
	 *
	 * @param parentActivity
	 * @return
	 */
	public static OnLoginIMServerDialogProgress getInstance(Activity parentActivity)
	{
		// A different activity replaces the cached instance, so the dialog always belongs to the
		// current caller. The old instance's handler and dialog are simply dropped.
		if (instance == null || instance.parentActivity != parentActivity) {
			instance = new OnLoginIMServerDialogProgress(parentActivity);
		}
		return instance;
	}

	/**
	 * 初始化.
	 *
	 */
	private void init()
	{
		{
			// 初始化一个Dialog
			progressDialogForPairing = new AProgressDialog(parentActivity, parentActivity.getString(R.string.login_form_connect_chat_server));
			// Clicks outside the dialog do not close it.
			progressDialogForPairing.setTitle(R.string.general_connecting);
			// 设置窗口是否可取消
			progressDialogForPairing.setCanceledOnTouchOutside(false);

			// 对话框超时后自动重试(有时因为手机自身的原因会出现说明登录指令没发出但界面却没给提示的情况，为了不让用户等过久，
			// 所以在这里实现一个超时的机制)
			handler = new Handler();
			runnable = new Runnable()
			{
				@Override
				public void run()
				{
					// The observer can be null if it was never set or was cleared by hiding.
					if (retryObsrver != null)
					{
						retryObsrver.update(null, null);
					}
				}
			};
		}
	}

	/**
	 * 显示登录IM服务器时的进度对话框.
	 *
	 * @param whether 是否显示
	 */
	public void showProgressDialogForPairing(boolean whether)
	{
		if (whether)
		{
			// The countdown is RETRY_DELAY = 1000 * 6 * 1 = 6000 ms. It is posted even when a
			// finishing activity skips the dialog. If show() throws BadTokenException, the
			// postDelayed call is skipped, so no timeout fires.
			try
			{
				// 显示登录窗口时，如果窗口不是finishing状态
				if (parentActivity != null && !parentActivity.isFinishing())
					progressDialogForPairing.show();

				// 启动（开始）倒计时
				handler.postDelayed(runnable, RETRY_DELAY);
			}
			catch (WindowManager.BadTokenException e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
		}
		else
		{
			// 停止（停掉）倒计时
			handler.removeCallbacks(runnable);
			// 将重试观察者的引用置空，这是为了防止该观察者所引用的对象留不被及时释放
			this.retryObsrver = null;

			// 关闭登录窗口时，如果窗口不是finishing状态
			if (parentActivity != null && !parentActivity.isFinishing())
				progressDialogForPairing.dismiss();
		}
	}

	/** 登录IM服务器的时候的重试延迟时间（6秒） */
	public static final int RETRY_DELAY = 1000 * 6 * 1;

	/**
	 * 返回重试的观察者.
	 *
	 * @return
	 */
	public Observer getRetryObsrver()
	{
		// Returns null after any hide, because hiding clears the observer.
		return retryObsrver;
	}

	/** 重试的观察者(本实现允许定义一个重试间隔，定义间隔时间后该对像的方法去执行真正的重试动作) */
	public void setRetryObsrver(Observer retryObsrver)
	{
		this.retryObsrver = retryObsrver;
	}
}
