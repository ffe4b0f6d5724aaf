package com.renvovan.rainbowchat.im.dto;

/**
 * 聊天消息内容类型常量（即Message.msgType及MsgBody*.ty的取值）。
 * <p>
 * <strong>注意：</strong>ChattingListItemTypeManager通过反射读取本接口的全部常量，常量值必须互不相同，
 * 声明顺序即聊天列表item类型的索引顺序。
 */
public interface MsgType
{
	/** 文本消息 */
	int TYPE_TEXT = 0;
	/** 图片消息（内容为图片文件名） */
	int TYPE_IMAGE = 1;
	/** 语音留言消息（内容为语音文件名） */
	int TYPE_VOICE = 2;
	/** 赠送礼物 */
	int TYPE_GIFT$SEND = 3;
	/** 索取礼物 */
	int TYPE_GIFT$GET = 4;
	/** 大文件消息（内容为FileMeta的JSON）；投票分享也使用此值 */
	int TYPE_FILE = 5;
	/** 短视频消息（内容为FileMeta的JSON） */
	int TYPE_SHORTVIDEO = 6;
	/** 名片消息（内容为ContactMeta的JSON） */
	int TYPE_CONTACT = 7;
	/** 位置消息（内容为LocationMeta的JSON） */
	int TYPE_LOCATION = 8;
	/** 系统提示信息 */
	int TYPE_SYSTEAM$INFO = 90;
}
