/*
 * Holds references to the views of one chat list row so they are looked up once and reused
 * whenever the row is bound again. The fields are grouped by purpose: common parts such as time,
 * avatar, name and send-failure icon; a file send or receive status area; and parts used only by
 * contact, red packet, location, short video and vote rows. It contains no logic; every field
 * except isComMsg starts as null or is unset until it is filled.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天列表item的控件缓存类，用于避免在getView()中重复进行findViewById()查找.
 */
public class ChattingListViewHolder {
	/** 是否是收到的消息的标识 */
	public int isComMsg = 0;
	// 信息显示内容主体的背景布局
	public ViewGroup mvContentMainLayout;
	/** 根据消息类型而不同的其内容的框架View，本View将被用于显示不同的消息类型对应的
	 * 消息内容 */
	public View mvContent;
	/** 聊天信息的发送时间显示文本控件 */
	public TextView mvSendTime_v2020;
	/** 消息发送失败时的状态显示控件 */
	public ImageView mvChatSendFaild = null;
	/** 聊天用户头像View */
	public ImageView mvUserHead = null;
	/**
	 * Name label for the row, filled in the same way as the other view fields.
	 */
	public TextView mvUserName = null;
	/**
	 * Click listener objects kept with the row's views; nothing in this class attaches them to a
	 * view.
	 */
	public View.OnClickListener contentOnClickListener = null;
	public View.OnClickListener headIconOnClickListener = null;
	public View.OnClickListener sendFialedOnClickListener = null;
	// ====================================================== 文件的发送和接收状态显示布局容器
	/** 发送中时显示的界面 */
	public View evSendstatusSencondaryLayout = null;
	/** 发送提示文本控件 */
	public TextView evSendstatusSencondaryHintView = null;
	/** 播放时的图标控件 */
	public ImageView evContent_playStatus = null;
	/** 发送时的进度条控件 */
	public ProgressBar evProgressBar = null;

	// 专用于显示联系人头像的控件
	public ImageView  ev_chatcontent_headicon_forContact = null;
	// 专用于显示联系人名称的控件
	public TextView  ev_chatcontent_desc_forContact = null;
	

	// 专用于"发送红包"显示"金额/备注"的控件
	public TextView    evPriceForSendView = null;
	/**
	 * Text view grouped with the red packet views, next to the amount or remark label above.
	 */
	public TextView     evDialogueForGiftView = null;
	// 红包消息的"旋转"图标
	public ImageView    evGiftRotateEfectView = null;

	// 专用于显示“位置消息”的预览图
	public ImageView ev_chatcontent_previewimg_forLocation = null;
	// 专用于显示“位置消息”的描述文本
	public TextView  ev_chatcontent_desc_forLocation = null;

	// 专用于显示“短视频”的预览图
	public ImageView ev_chatcontent_previewimg_forShorVideo = null;

	// 专用于显示投票选项(按钮)的控件
	public TextView ev_chatcontent_voteoptionOne_forVote = null;
	/**
	 * Second vote option button, paired with the first option above it.
	 */
	public TextView ev_chatcontent_voteoptionTwo_forVote = null;

}
