package net.renvovan.rainbowav.sdk.iface;

/**
 * Events of a voice/video call (connect, accept, reject, close ...) sent by the peer.
 */
public interface IReceiveEventListener
{
	void onReceiveEvent(int eventType, long fromAccount, byte[] detail);
}
