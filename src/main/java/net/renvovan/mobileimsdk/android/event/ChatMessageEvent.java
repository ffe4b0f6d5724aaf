package net.renvovan.mobileimsdk.android.event;

/**
 * Data events of the IM client; called on the main thread.
 */
public interface ChatMessageEvent
{
	/** A DATA packet arrived (each fingerprint only once). */
	void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

	/** The relay answered with an ERROR packet. */
	void onErrorResponse(int errorCode, String errorMsg);
}
