package com.renvovan.rainbowchat.logic.alarm.meta;

import com.selsatec.epc.common.util.CommonUtils;

import java.util.Observable;

/**
 * The latest temporary-chat message alarm; its observers are told each time it is set.
 */
public class BBSAlarmDataObservable extends Observable
{
	private String nickName;
	private String content;
	private long date;
	private String uid;
	private String flagNum;

	public void setData(String nickName, String content, long date, String uid, String flagNum)
	{
		this.nickName = nickName;
		this.content = content;
		this.date = date;
		this.uid = uid;
		this.flagNum = flagNum;
		setChanged();
		notifyObservers(this);
	}

	/** @return the unread count (0 when none) */
	public int getFlagNum()
	{
		return CommonUtils.getIntValue(flagNum);
	}
}
