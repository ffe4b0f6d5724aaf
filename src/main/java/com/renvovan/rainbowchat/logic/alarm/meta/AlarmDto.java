/*
 * Holds one row of the alarm list, a plain holder filled by setters. The unread count is kept as
 * text, and the date as a long that getDateHuman turns into display text.
 */
package com.renvovan.rainbowchat.logic.alarm.meta;

import com.renvovan.rainbowchat.utils.ToolKits;

/**
 * One row of the alarms (conversation and notice) list.
 */
public class AlarmDto
{
	private int alarmType;
	/** What the alarm belongs to, e.g. the friend uid or group id. */
	private String dataId;
	private String title;
	private String alarmContent;
	/**
	 * Its units are whatever ToolKits.getDateHuman expects, since it is passed there unchanged.
	 */
	private long date;
	/** The unread count, as text. */
	private String flagNum;
	private String extraString1;
	private boolean alwaysTop;

	public int getAlarmType() { return alarmType; }
	public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
	public String getDataId() { return dataId; }
	public void setDataId(String dataId) { this.dataId = dataId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAlarmContent() { return alarmContent; }
	public void setAlarmContent(String alarmContent) { this.alarmContent = alarmContent; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getFlagNum() { return flagNum; }
	public void setFlagNum(String flagNum) { this.flagNum = flagNum; }
	public String getExtraString1() { return extraString1; }
	public void setExtraString1(String extraString1) { this.extraString1 = extraString1; }
	public boolean isAlwaysTop() { return alwaysTop; }
	public void setAlwaysTop(boolean alwaysTop) { this.alwaysTop = alwaysTop; }

	public String getDateHuman()
	{
		// All date formatting is handed to ToolKits.getDateHuman, so every row shows dates the
		// same way.
		return ToolKits.getDateHuman(date);
	}

	@Override
	public String toString()
	{
		// Leaves out alarmContent and extraString1, so message text does not appear in logs.
		return "AlarmDto{type=" + alarmType + ", dataId=" + dataId + ", title=" + title + ", date=" + date
				+ ", flagNum=" + flagNum + ", alwaysTop=" + alwaysTop + "}";
	}
}
