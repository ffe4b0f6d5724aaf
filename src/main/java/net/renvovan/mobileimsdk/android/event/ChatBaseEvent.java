package net.renvovan.mobileimsdk.android.event;

/**
 * Link events of the IM client; called on the main thread.
 */
public interface ChatBaseEvent
{
	/** Answer to a login (also to an automatic re-login): 0 = logged in, other = refused. */
	void onLoginResponse(int code);

	/** The link to the relay was lost (no answer to keep-alives) or refused by the relay. */
	void onLinkClose(int caseCode);
}
