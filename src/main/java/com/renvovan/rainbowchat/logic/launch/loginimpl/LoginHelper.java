/*
 * Runs the app's login sequence in three steps. First, constructLoginInfo builds a LoginInfo2
 * request carrying the credentials, the device info as JSON and the cached version code. Next,
 * Login$CheckUpdateAsyc sends that request over HTTP in the background and reads the reply. On
 * success it saves the name and password, may offer an update, stores the returned user info in
 * the IM client manager and calls doLoginIMServer, which hands off to LoginIMServerTask.
 * afterLoginIMServerSucess is the step meant to run once the IM login succeeds.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.root.MainActivity;
import com.selsatec.android.AutoUpdateDaemon;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.BusinessIntelligence;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.Observer;

/**
 * 本工具类主要处理App登录和IM长连接登录的核心交互接口。
 * <p>
 * 本工具是app启动后，登录动作的辅助实现类（具体细节逻辑请查看添加了注释的源代码）。
 *
 * */
public class LoginHelper {
	public final static String TAG = LoginHelper.class.getSimpleName();

	/**
	 * app版本信息（作为APP版本更新时参考之用）.
	 */
	private static int versionCode = 0;
	/**
	 * app版本信息（作为APP版本更新时参考之用）.
	 */
	private static String versionName = "";

	/**
	 * 读APP版本信息（为登陆时作业务智能提醒时用)
	 */
	static
	{
		// Runs once, when the class loads. If no application context exists at that moment,
		// versionCode stays 0 and versionName stays "" for the rest of the process, because
		// nothing calls the read again.
		initProgrammVersion();
	}

	/**
	 * Reads the version from the PackageManager entry for the app's own package name, with no
	 * flags (0).
	 */
	private static void initProgrammVersion(){
		try{
			//* 读APP版本信息
			android.content.pm.PackageInfo info = null;
			android.content.Context context = ActivityStackManager.getInstance().getApplication();

			// Without an application context there is no PackageManager to ask, so both fields
			// keep their defaults.
			if(context!=null){
				info = context.getPackageManager().getPackageInfo(context
						.getPackageName(), 0);
				versionCode = info.versionCode;
				versionName = info.versionName;
			}

		}catch (android.content.pm.PackageManager.NameNotFoundException e)
		{
			// Only NameNotFoundException is caught; the fields then keep their defaults.
			Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
		}
	}

	/***
	 * app版本信息（作为APP版本更新时参考之用）
	 *
	 * @return
	 */
	public static int getAPKVersionCode()
	{
		// Returns the value cached by the static initializer, or 0 if that read did not happen;
		// the forced-update check and the request's clientVersion both compare against it.
		return versionCode;
	}


	/***
	 * app版本信息（作为APP版本更新时参考之用）
	 *
	 * @return
	 */
	public static String getAPKVersionName()
	{
		return versionName;
	}

	/**
	 * 登录IM任务(里面封装了登录指令的发送，详见异步任务类LoginIMServerTask)。
	 *
	 * @param parentActivity
	 * @param loginUserId
	 * @param loginToken
	 * @param afterLoginIMServerSucessObs the observer to be fire when login sucess after sending login request to the MobileIMSDK server
	 */
	static void doLoginIMServer(final Activity parentActivity
			, final String loginUserId
			, final String loginToken
			, final Observer afterLoginIMServerSucessObs)
	{
		// 开始执行登录IM长连接的请求
		new LoginIMServerTask(loginUserId, loginToken, parentActivity, afterLoginIMServerSucessObs).execute();
	}

	/**
	 * 在登录IM服务器成功后，紧接着需要您去做的事情（比如打开您的app主界面等）。
	 * <p>
	 * 本方法属于用例代码，您可以按需要变更之！
	 **/
	public static void afterLoginIMServerSucess(Activity parentActivity)
	{
		// login to vv server
		parentActivity.startActivity(new    Intent(parentActivity, MainActivity.class));
		//bind vv server
		try {
			// Uses the user uid that was stored with setLocalUserInfo before the IM login, so this
			// must run after that step. Any exception is only logged, and the login activity is
			// still finished.
			VVP2PProvider.getInstance(ActivityStackManager.getInstance().getApplication()).login(
					ActivityStackManager
							.getInstance()
							.getApplication()
							.getIMClientManager()
							.getLocalUserInfo()
							.getUser_uid());
		}catch (Exception e){
			Log.e(TAG, "绑定音视频服务器时出错，" + e.getMessage(), e);
		}

		//* 关闭登录窗口
		parentActivity.finish();
	}

	/**
	 * 自动更新检查实现类(本方案中登录过程中会检查更新，详见本类的内部异步任务类Login$CheckUpdateAsyc).
	 * <p>
	 * 用例代码已实现，如不满意，开发者可自行完善之。
	 *
	 */
	public static class Login$CheckUpdateAsyc extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * Request body sent in doInBackground; its name and password are saved when the login
		 * succeeds.
		 */
		private LoginInfo2 loginInfo = null;
		private Observer afterLoginHttpServerFailObs = null;
		/**
		 * Passed on to doLoginIMServer, so it fires only after the IM login as well as the HTTP
		 * login succeed.
		 */
		private Observer afterLoginIMServerSucessObs = null;

		public Login$CheckUpdateAsyc(Activity parentActicity, LoginInfo2 loginInfo
				, Observer afterLoginHttpServerFailObs, Observer afterLoginIMServerSucessObs)
		{
			// parentActicity must not be null, because its resources supply the loading message.
			super(parentActicity, parentActicity.getResources().getString(R.string.login_form_loading_login));
			this.loginInfo = loginInfo;
			this.afterLoginHttpServerFailObs = afterLoginHttpServerFailObs;
			this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
		}

		private String getStringById(int stringResId)
		{
			// context is the field inherited from DataLoadingAsyncTask.
			return context.getResources().getString(stringResId);
		}

		/**
		 * Runs off the UI thread. What it returns reaches onPostExecuteImpl, or
		 * onPostExecuteFailImpl if the task fails.
		 */
		@Override
		protected DataFromServer doInBackground(Object... parems)
		{
			// ** 登陆请求
			return HttpRestHelper.submitLoginToServer(loginInfo);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only a String result is parsed. The presence of "authed_info" decides success, and
			// "update_info" decides whether the update prompt is shown.
			if(result instanceof String)
			{
				JSONObject jo = JSONObject.parseObject((String)result);

				String updateInfoJson = jo.getString("update_info");
				String userInfoJson = jo.getString("authed_info");

				// 用户信息中含有登录令牌，不输出其内容
				System.out.println("服务端返回>>updateInfoJson="+updateInfoJson+", userInfoJson="+(userInfoJson != null ? "[hidden]" : null));

				// 服务端一旦返回userInfoJson，则说明登录成功了
				if (userInfoJson == null)
				{
					Activity parentActivity = getParentActivity();
					// The failure observer is notified only inside this check, so a login activity
					// that is already finishing shows no dialog and gets no callback.
					if (parentActivity != null && !parentActivity.isFinishing())
					{
						// * 显示登录错误对话框，通知用户
						new AlertDialog.Builder(context)
								.setTitle(R.string.login_form_error_psw_tip)
								.setMessage(R.string.login_form_error_psw_message)
								.setPositiveButton(R.string.general_ok, null)
								.show();

						if (afterLoginHttpServerFailObs != null)
							afterLoginHttpServerFailObs.update(null, null);
					}
				}
				else
				{
					// 登录成功后把之前用过的用户名和密码保存起来
					if(loginInfo != null)
					{
						// Saves the name and password from the request, not from the reply, and
						// only on success.
						LoginInfoToSave loginInfoToSave = new LoginInfoToSave(loginInfo.getLoginName(), loginInfo.getLoginPsw());
						PreferencesToolkits.saveDefaultLoginName(context, loginInfoToSave);
					}

					AutoUpdateInfoFromServer aui = new Gson().fromJson(updateInfoJson, AutoUpdateInfoFromServer.class);
					// Both values are parsed before the dialogs, because the button listeners
					// below capture them.
					final RosterElementEntity userAuthedInfo = HttpRestHelper.parseLoginFromServer(userInfoJson);


					// ** 是否需要本版（提示用户进行版本更新）
					if (aui.isNeedUpdate())
					{
						Log.d(TAG, "isNeedUpdate?" + aui.isNeedUpdate() + ",getLatestClientAPKVercionCode"
								+ "=" + aui.getLatestClientAPKVercionCode() + ",getLatestClientAPKFileSize" + "="
								+ aui.getLatestClientAPKFileSize() + ",getLatestClientAPKURL"
								+ aui.getLatestClientAPKURL());


						// Choosing update runs AutoUpdateDaemon and does not go on to the IM
						// login; only the ignore button can lead to it.
						new AlertDialog.Builder(context)
								.setTitle(getStringById(R.string.login_form_have_latest_version))
								.setMessage(getStringById(R.string.login_form_have_latest_version_descrption))// 最新版本
								.setPositiveButton(getStringById(R.string.login_form_have_latest_version_update_now)
										, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												Activity parentActivity = getParentActivity();
												if (parentActivity != null)
												{
													// * 构造自动更新守护进程
													AutoUpdateDaemon aud = new AutoUpdateDaemon(
															parentActivity
															, aui.getLatestClientAPKVercionCode()
															, aui.getLatestClientAPKFileSize()
															, aui.getLatestClientAPKURL());
													// If the download fails to start, the user sees a
													// toast and the error is logged; no IM login
													// follows.
													try
													{
														// * 让更新动作开始
														aud.doUpdate();
													}
													catch (Exception e)
													{
														WidgetUtils.showToast(context, getStringById(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);

														Log.d(TAG, "新版下载时遇到错误，" + e.getMessage(), e);
													}
												}
											}
										})
								.setNegativeButton(getStringById(R.string.login_form_have_latest_version_ignore)
										, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// 版本强制更新支持
												if(userAuthedInfo != null && userAuthedInfo.getMustVersion4A() != null)
												{
													// 服务器要求的、本APP至少需要的版本号
													int minV = CommonUtils.getIntValue(userAuthedInfo.getMustVersion4A());
													String motMustVersionDesc4A = userAuthedInfo.getMustVersionDesc4A();

													// Example: if the server requires "12" and
													// versionCode is 10, then 10 < 12, so the
													// forced-update dialog shows and the method returns.
													// With versionCode 12 the login goes on.
													if(getAPKVersionCode() < minV)
													{
														Activity parentActivity = getParentActivity();
														if(parentActivity != null)
														{
															new AlertDialog.Builder(parentActivity)
																	.setTitle("您必须更新此版本")
																	.setMessage(motMustVersionDesc4A)
																	.setPositiveButton(context.getString(R.string.general_ok)
																			, null)
																	.show();
														}

														// Returning here skips both setLocalUserInfo and the
														// IM login, so the user stays on the login screen.
														return;
													}
												}

												// 保存本次的登录信息（全局信息保存（保存登录成功后的用户信息））
												ActivityStackManager.getInstance().getApplication()
														.getIMClientManager()
														.setLocalUserInfo(userAuthedInfo);

												// *** 执行IM登录 ***
												doLoginIMServer(getParentActivity(), userAuthedInfo.getUser_uid()
														, userAuthedInfo.getToken(), afterLoginIMServerSucessObs);
											}
										}).show();
					}
					else// ** 无需升级时
					{
						// 保存本次的登录信息（全局信息保存（保存登录成功后的用户信息））
						ActivityStackManager.getInstance().getApplication()
								.getIMClientManager()
								.setLocalUserInfo(userAuthedInfo);

						// *** 执行IM登录 ***
						doLoginIMServer(getParentActivity(), userAuthedInfo.getUser_uid()
								, userAuthedInfo.getToken(), afterLoginIMServerSucessObs);
					}
				}
			}
			else
			{
				// A result that is not a String is only logged; the failure observer is not
				// notified here.
				Log.e(TAG, "服务端返回了无效的登陆反馈信息，result="+result);
			}
		}

		@Override
		protected void onPostExecuteFailImpl(Object result)
		{
			// Notifies the same observer as the wrong-password branch, with null arguments.
			if(afterLoginHttpServerFailObs != null)
				afterLoginHttpServerFailObs.update(null, null);
		}
	}

	/**
	 * 构造一个登录请求时要发送给服务端的信息体。
	 *
	 */
	public static LoginInfo2 constructLoginInfo(Activity parentActivity
			, String loginName, String loginPsw)
	{
		// ** < 本次应用 程序用 户 设备的 智能 信息>
		BusinessIntelligence bi = new BusinessIntelligence(parentActivity);

		// ** 转JSON格式
		String bi_json = JSON.toJSONString(bi, true);

		// ** 用于登录请求的信息体
		LoginInfo2 li = new LoginInfo2();
		li.setLoginName(loginName);
		li.setLoginPsw(loginPsw);
		// Example: with versionCode 25 this sends the string "25", or "0" if the version could not
		// be read.
		li.setClientVersion(""+LoginHelper.getAPKVersionCode());
		li.setDeviceInfo(bi_json);
		li.setOsType("0");

		return li;
	}


	/**
	 * 构造一个登录请求时要发送给服务端的信息体。
	 *
	 */
	public static LoginInfo2 constructLoginInfo(Activity parentActivity
			, String loginName, String loginPsw, String token,String appAccessToken)
	{
		// ** < 本次应用 程序用 户 设备的 智能 信息>
		BusinessIntelligence bi = new BusinessIntelligence(parentActivity);

		// ** 转JSON格式
		String bi_json = JSON.toJSONString(bi, true);

		// ** 用于登录请求的信息体
		LoginInfo2 li = new LoginInfo2();
		li.setLoginName(loginName);
		li.setLoginPsw(loginPsw);
		// This overload differs from the first only by also setting appAccessToken and token; the
		// other fields are filled the same way.
		li.setAppAccessToken(appAccessToken);
		li.setToken(token);
		li.setClientVersion(""+LoginHelper.getAPKVersionCode());
		li.setDeviceInfo(bi_json);
		li.setOsType("0");

		return li;
	}
}
