/*
 * Builds the item list for the chat screen's "more" panel. Each of its seven grid entries pairs an
 * action with a label and a drawable. Every action comes from the inherited
 * createChatFunctionsAction, called with the host activity and one of the action ids declared
 * here, so that method maps each id to the behaviour of its cell. parentActivity is inherited from
 * AbstractMoreUIWrapper, and because this class is abstract it is used only through a subclass.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * 聊天界面级别的统一“更多”功能窗口管理封装类。
 *
 */
public abstract class MoreUIWrapperX extends AbstractMoreUIWrapper {

	/**
	 * The ids are not contiguous: 0x05 and 0x07 are skipped. Code that maps an id to a feature
	 * must therefore use these constants rather than positions in the list.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 0x01;	
	public static final int MORE_ACTION_ID_PHOTO = 0x02;
	public static final int MORE_ACTION_ID_SHORTVIDEO = 0x03;
	public static final int MORE_ACTION_ID_REALTIME_VOICE_CHAT = 0x04;
	public static final int MORE_ACTION_ID_REALTIME_VIDEO_CHAT = 0x06;
	public static final int MORE_ACTION_ID_CONTACT = 0x08;
	public static final int MORE_ACTION_ID_LOCATION = 0x09;

	/**
	 * 本界面相关UI（“更多”界面中的各种功能选择视图）封装的构造方法。
	 * 
	 * @param context 父Activity
	 * @param layoutbottom 包含聊天功能（“更多”）视图的父容器
	 */
	public MoreUIWrapperX(final Activity context, final FrameLayout layoutbottom) {
		super(context, layoutbottom);
	}

	///////////////////////////////////////////////////////// 本地化：开始添加应用自已需要的扩展 //////////////////////////////////////////////////////////////////////
	
	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData() {
		
		// Items are added in a fixed order (photos, take photo, short video, voice chat, video
		// chat, contact card, location), and that is the order the list hands them to the grid.
		ArrayList<SimpleGridView.DefaultElementDTO> items = new ArrayList<SimpleGridView.DefaultElementDTO>();
		// Each entry joins the action built for its id with a fixed Chinese label and a selector
		// drawable read from the app resources through the parent activity.
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE)
				, "照片", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO)
				, "拍照", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_SHORTVIDEO)
				, "短视频", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_REALTIME_VOICE_CHAT)
				, "语音聊天", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_audio_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_REALTIME_VIDEO_CHAT)
				, "视频聊天", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_video_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT)
				, "名片", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		items.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION)
				, "位置", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

		 // A new list is built on every call, so each caller gets its own instance.
		 return items;
	}

	/////////////////////////////////////////////////////////////// 本地化：结束添加应用自已需要的扩展 ////////////////////////////////////////////////////////////////////////
}
