package net.renvovan.mobileimsdk.android.event;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

/**
 * Delivery (QoS) events of the IM client; called on the main thread.
 */
public interface MessageQoSEvent
{
	/** QoS packets that got no receipt after every resend. */
	void messagesLost(ArrayList<Protocal> lostMessages);

	/** The receiver confirmed the packet with this fingerprint. */
	void messagesBeReceived(String theFingerPrint);
}
