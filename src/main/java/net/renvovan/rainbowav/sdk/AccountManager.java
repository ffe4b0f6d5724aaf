package net.renvovan.rainbowav.sdk;

/**
 * The account of the local user in the voice/video layer (0 = not logged in).
 */
public class AccountManager
{
	public static long myAccount = 0;
}
