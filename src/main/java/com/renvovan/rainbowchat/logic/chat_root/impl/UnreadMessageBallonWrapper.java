package com.renvovan.rainbowchat.logic.chat_root.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The balloon telling how many messages came in while the user read older ones; a click on it
 * calls {@link #fireOnClickBallon()} and hides it.
 */
public abstract class UnreadMessageBallonWrapper
{
	private final TextView ballon;
	private int unreadCount = 0;

	public UnreadMessageBallonWrapper(Activity activity, int ballonViewId)
	{
		ballon = (TextView) activity.findViewById(ballonViewId);
		ballon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fireOnClickBallon();
				resetUnreadCount();
			}
		});
		resetUnreadCount();
	}

	public void addUnreadCount(int count)
	{
		unreadCount += count;
		ballon.setText(String.valueOf(unreadCount));
		ballon.setVisibility(View.VISIBLE);
	}

	public void resetUnreadCount()
	{
		unreadCount = 0;
		ballon.setVisibility(View.GONE);
	}

	protected abstract void fireOnClickBallon();
}
