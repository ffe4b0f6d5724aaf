/*
 * Builds the entries of the grid of extra actions shown in a group chat when the "more" button
 * beside the input box is pressed. It overrides createChatFunctionsData from AbstractMoreUIWrapper
 * and returns six entries in display order: image, photo, short video, contact card, location and
 * vote. Each entry pairs the action that createChatFunctionsAction builds for one MORE_ACTION_ID_*
 * value with a label and a selector drawable. The class stays abstract, so a concrete subclass is
 * needed to use it.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * 群聊中用户点击时输入框右侧更多功能按钮后的UI封装。
 */
public abstract class GroupChattingMoreUIWrapperX extends AbstractMoreUIWrapper
{
	/** 图片 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	/** 拍照 */
	public static final int MORE_ACTION_ID_PHOTO = 2;
	/** 短视频 */
	public static final int MORE_ACTION_ID_SHORTVIDEO = 3;
	/** 名片 */
	public static final int MORE_ACTION_ID_CONTACT = 5;

	/**
	 * Action ids for location and vote; together with the ids above they let
	 * createChatFunctionsAction tell the six grid entries apart.
	 */
	public static final int MORE_ACTION_ID_LOCATION = 6;
	public static final int MORE_ACTION_ID_VOTE = 7;

	/**
	 * Passes the host activity and the bottom container on to the superclass; parentActivity is
	 * later read from the superclass when the entries are built.
	 */
	public GroupChattingMoreUIWrapperX(final Activity parentActivity, final FrameLayout layoutbottomContent)
	{
		super(parentActivity, layoutbottomContent);
	}

	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		// Each entry is built from one action id, so a new function needs a new id constant and
		// its own add call here.
		ArrayList<SimpleGridView.DefaultElementDTO> dl = new ArrayList<SimpleGridView.DefaultElementDTO>();

		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_IMAGE)
				,"照片"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_PHOTO)
				,"拍照"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_SHORTVIDEO)
				,"短视频"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_CONTACT)
				,"名片"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_LOCATION)
				,"位置"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

		dl.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_VOTE)
				,"投票"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_vote_selector)));
		return dl;
	}

	/**
	 * Returns false for group chat; a subclass can override it for a different mode.
	 */
	protected boolean isForBBS() {
		return false;
	}
}
