/*
 * Lets call code close the hosting screen or show a hint.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

public interface IVideoActivity
{
    public void finish();
    public void showHint(String paramString, boolean paramBoolean);
}
