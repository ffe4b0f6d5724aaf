package net.renvovan.mobileimsdk.android.core;

import android.os.AsyncTask;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * Sends the client's packets to the relay (login, data, logout).
 * <p>
 * Result codes: 0 sent, 1 not logged in to the relay, 2 network failure.
 */
public class LocalDataSender
{
	public static final int CODE_OK = 0;
	public static final int CODE_NOT_LOGGED_IN = 1;

	private static LocalDataSender instance = null;

	public static synchronized LocalDataSender getInstance()
	{
		if(instance == null)
			instance = new LocalDataSender();
		return instance;
	}

	/** Sends the login packet; the answer arrives as ChatBaseEvent.onLoginResponse. */
	public int sendLogin(String loginUserId, String loginToken)
	{
		ClientCoreSDK.getInstance().setCurrentLogin(loginUserId, loginToken);
		return ClientCoreSDK.getInstance().send(new Protocal(Protocal.T_LOGIN, loginUserId, "0", loginToken, null, false, -1));
	}

	/** Sends the logout packet (the caller then releases the SDK). */
	public int sendLogout()
	{
		String uid = ClientCoreSDK.getInstance().getCurrentLoginUserId();
		if(uid == null)
			return CODE_NOT_LOGGED_IN;
		return ClientCoreSDK.getInstance().send(new Protocal(Protocal.T_LOGOUT, uid, "0", null, null, false, -1));
	}

	/**
	 * Sends application data to a user ("0" = the server).
	 *
	 * @param fingerPrint fingerprint of the packet; with QoS and no fingerprint one is generated
	 * @return 0 sent (with QoS the receipt or the loss is reported later through MessageQoSEvent)
	 */
	public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fingerPrint, int typeu)
	{
		ClientCoreSDK sdk = ClientCoreSDK.getInstance();
		if(!sdk.isConnectedToServer())
			return CODE_NOT_LOGGED_IN;
		if(QoS && fingerPrint == null)
			fingerPrint = Protocal.genFingerPrint();
		Protocal p = new Protocal(Protocal.T_DATA, sdk.getCurrentLoginUserId(), toUserId, dataContent, fingerPrint, QoS, typeu);
		// kept before sending: the receipt may come back at once
		if(QoS)
			sdk.putQoS(p);
		int code = sdk.send(p);
		if(code != CODE_OK && QoS)
			sdk.removeQoS(fingerPrint);
		return code;
	}

	/**
	 * Sends the login packet off the main thread, then calls {@link #fireAfterSendLogin(int)} on it; an answer
	 * that comes first waits for that call.
	 */
	public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer>
	{
		public String loginUserId = null;
		public String loginToken = null;

		public SendLoginDataAsync(String loginUserId, String loginToken)
		{
			this.loginUserId = loginUserId;
			this.loginToken = loginToken;
		}

		@Override
		protected Integer doInBackground(Object... params)
		{
			ClientCoreSDK.getInstance().holdLoginResponse(true);
			return LocalDataSender.getInstance().sendLogin(loginUserId, loginToken);
		}

		@Override
		protected void onPostExecute(Integer code)
		{
			fireAfterSendLogin(code);
			ClientCoreSDK.getInstance().holdLoginResponse(false);
		}

		/** Called with the send result: 0 = the login packet was sent. */
		protected void fireAfterSendLogin(int code)
		{
		}
	}
}
