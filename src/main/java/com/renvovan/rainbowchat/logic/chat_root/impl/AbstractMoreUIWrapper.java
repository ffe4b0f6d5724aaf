package com.renvovan.rainbowchat.logic.chat_root.impl;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.SimpleGridView;

import java.util.ArrayList;

/**
 * The "more functions" panel under a chat's input (pictures, camera, card, location ...): a grid
 * of the items {@link #createChatFunctionsData()} gives, shown in the given container. A click
 * on an item calls {@link #fireChatFunctionsAction(int)} with its action id.
 */
public abstract class AbstractMoreUIWrapper
{
	protected Activity parentActivity;
	private final FrameLayout layoutbottom;

	public AbstractMoreUIWrapper(Activity parentActivity, FrameLayout layoutbottom)
	{
		this.parentActivity = parentActivity;
		this.layoutbottom = layoutbottom;
		layoutbottom.addView(new SimpleGridView(parentActivity, R.layout.chat_fw_more_functions, R.id.chat_fw_more_functions_grid
				, R.layout.chat_fw_more_functions_item, R.id.chat_fw_more_functions_item_text, R.id.chat_fw_more_functions_item_icon
				, createChatFunctionsData()){});
		hide();
	}

	protected abstract ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData();

	/**
	 * @return the item action that calls {@link #fireChatFunctionsAction(int)} with actionId
	 */
	protected SimpleGridView.DefaultItemAction createChatFunctionsAction(Activity activity, int actionId)
	{
		return new SimpleGridView.DefaultItemAction(actionId)
		{
			@Override
			public void actionPerformed(Object extraData)
			{
				fireChatFunctionsAction((Integer) extraData);
			}
		};
	}

	protected void fireChatFunctionsAction(int actionId)
	{
	}

	/** Shows the panel when hidden, hides it when shown. */
	public void auto()
	{
		layoutbottom.setVisibility(layoutbottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void hide()
	{
		layoutbottom.setVisibility(View.GONE);
	}
}
