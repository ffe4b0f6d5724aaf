package com.renvovan.rainbowchat.logic.chat_root.meta;

import com.welmenix.sursoft.http.response.MyVotingBean;
import com.renvovan.rainbowchat.utils.ToolKits;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

/**
 * One chat message as shown in a chat and kept in the history. {@link #getText()} holds the raw
 * content: the text, a file name, or the JSON of a meta object, depending on the type
 * (see {@link MessageExt}).
 */
public class Message
{
	private String senderId;
	private String senderDisplayName;
	private long date;
	private String text;
	private int msgType;
	private String fingerPrintOfProtocal;
	/** 0 sending, 1 sent, 2 failed. */
	private int sendStatus = 0;
	/** Upload of the message's file: 0 none, 1 waiting, 2 uploading, 3 done, 4 failed. */
	private int sendStatusSecondary = 0;
	/** Upload progress in percent. */
	private int sendStatusSecondaryProgress = 0;
	private boolean showTopTime = false;
	private final DownloadStatus downloadStatus = new DownloadStatus();

	public Message()
	{
	}

	public Message(String senderId, String senderDisplayName, long date, String text, int msgType)
	{
		this.senderId = senderId;
		this.senderDisplayName = senderDisplayName;
		this.date = date;
		this.text = text;
		this.msgType = msgType;
	}

	/**
	 * @param sendStatusSecondary the upload state to start in (1: the file waits to be uploaded)
	 */
	public Message(String senderId, String senderDisplayName, long date, String text, int msgType, int sendStatusSecondary)
	{
		this(senderId, senderDisplayName, date, text, msgType);
		this.sendStatusSecondary = sendStatusSecondary;
	}

	/** @return true when the logged-in user sent it */
	public boolean isOutgoing()
	{
		return senderId != null && senderId.equals(ClientCoreSDK.getInstance().getCurrentLoginUserId());
	}

	/**
	 * @return the content parsed by type: a MyVotingBean (5), FileMeta (6), ContactMeta (7),
	 *         LocationMeta (8), else the text itself
	 */
	public Object getTextObject()
	{
		switch(msgType)
		{
			case 5:
				return MyVotingBean.fromJSON(text);
			case 6:
				return FileMeta.fromJSON(text);
			case 7:
				return ContactMeta.fromJSON(text);
			case 8:
				return LocationMeta.fromJSON(text);
			default:
				return text;
		}
	}

	public String getDateHuman()
	{
		return ToolKits.getDateHuman(date);
	}

	public String getSenderId() { return senderId; }
	public void setSenderId(String senderId) { this.senderId = senderId; }
	public String getSenderDisplayName() { return senderDisplayName; }
	public void setSenderDisplayName(String senderDisplayName) { this.senderDisplayName = senderDisplayName; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getMsgType() { return msgType; }
	public void setMsgType(int msgType) { this.msgType = msgType; }
	public String getFingerPrintOfProtocal() { return fingerPrintOfProtocal; }
	public void setFingerPrintOfProtocal(String fingerPrintOfProtocal) { this.fingerPrintOfProtocal = fingerPrintOfProtocal; }
	public int getSendStatus() { return sendStatus; }
	public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }
	public int getSendStatusSecondary() { return sendStatusSecondary; }
	public void setSendStatusSecondary(int sendStatusSecondary) { this.sendStatusSecondary = sendStatusSecondary; }
	public int getSendStatusSecondaryProgress() { return sendStatusSecondaryProgress; }
	public void setSendStatusSecondaryProgress(int progress) { this.sendStatusSecondaryProgress = progress; }
	public boolean isShowTopTime() { return showTopTime; }
	public void setShowTopTime(boolean showTopTime) { this.showTopTime = showTopTime; }
	public DownloadStatus getDownloadStatus() { return downloadStatus; }

	/**
	 * Download of a received file: status 0 none, 1 downloading, 2 done, 3 failed; progress in
	 * percent.
	 */
	public static class DownloadStatus
	{
		private int status;
		private int progress;

		public int getStatus() { return status; }
		public void setStatus(int status) { this.status = status; }
		public int getProgress() { return progress; }
		public void setProgress(int progress) { this.progress = progress; }
	}

	/** Told how the upload of a message's file goes. */
	public static abstract class SendStatusSecondaryResult
	{
		public abstract void processing();

		public abstract void processOk();

		public abstract void processFaild();
	}
}
