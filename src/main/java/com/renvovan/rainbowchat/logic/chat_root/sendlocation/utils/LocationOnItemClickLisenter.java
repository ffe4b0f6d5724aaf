package com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils;

/**
 * Told which row of a place list was tapped.
 */
public interface LocationOnItemClickLisenter
{
	void onItemClick(int position);
}
