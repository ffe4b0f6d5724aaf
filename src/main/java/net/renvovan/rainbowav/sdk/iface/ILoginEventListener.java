package net.renvovan.rainbowav.sdk.iface;

/**
 * Result of a login to the voice/video layer.
 */
public interface ILoginEventListener
{
	void onLoginSucc(long fromAccount, byte[] detail);

	void onLoginFail(long fromAccount, byte[] detail);
}
