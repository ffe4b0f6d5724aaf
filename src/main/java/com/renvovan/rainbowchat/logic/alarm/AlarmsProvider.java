package com.renvovan.rainbowchat.logic.alarm;

import android.content.Context;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.alarm.AlarmsFragment;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.logic.alarm.meta.BBSAlarmDataObservable;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.sqlite.AlarmsHistoryTable;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.text.MessageFormat;
import java.util.ArrayList;

public class AlarmsProvider {
	private static final String TAG = AlarmsProvider.class.getSimpleName();
	
	private Context application = null;

	/** 数据是否已加载过的标识 */
	private boolean datasHasLoaded = false;
	/** 消息列表数据对象引用（BBS聊天消息须额外显示，不作为本数据源的一部分） */
	private ArrayListObservable<AlarmDto> _alarmsData = new ArrayListObservable<AlarmDto>();
	/** BBS聊天消息数据引用的数据观察者对象。BBS聊天不能单独显示为一条数据，只能以最新一条的方式
	 * 显示在[消息]列表的item中了。*/
	private BBSAlarmDataObservable bbsAlarmDataObservable = new BBSAlarmDataObservable();
	
	public ArrayListObservable<AlarmDto> getAlarmsData() {
		return _alarmsData;
	}

	public BBSAlarmDataObservable getBBSAlarmData() {
		return bbsAlarmDataObservable;
	}
	
	public AlarmsProvider(Context application)
	{
		this.application = application;
	}

	@SuppressWarnings("unused")
	private void clear()
	{
		if(_alarmsData != null)
			_alarmsData.clear();
	}

	public void loadDatasOnce()
	{
		if(!datasHasLoaded)
		{
			loadSystemDefineAlarms();
			loadAlarmHistory(application, _alarmsData);
            datasHasLoaded = true;
		}
		else
		{
			Log.d(TAG, "【NOTE】loadDatasOnce方法再次被调用，但数据已被载入过，本次载入将被忽略。");
		}
	}

	/**
	 * 首页“消息”列表上面若要展示系统定义的通知信息，就加到这个方法中
	 */
	private void loadSystemDefineAlarms() {
		addSystemQAndAAlarm();
	}
	
	/** 从sqlite数据库中加载“消息”列表的历史记录 */
	private void loadAlarmHistory(final Context context, final ArrayListObservable<AlarmDto> alarmArray)
	{
		if(alarmArray != null)
		{
			AlarmsHistoryTable ct = null;
			try
			{
				ct = AlarmsHistoryTable.getInstance(context);
				ct.open();

				//* 处理一般的非置顶消息历史记录（必须在置顶消息前插入本数据，否则
				//* 置顶的消息就会被插入在前面，而非处于最顶部）
				ArrayList<AlarmDto> cachedAlarmsHistoryData = ct.findHistory(
						AlarmsHistoryTable.FindHistotyType.OnlyNotAlwaysTopRecords);

				//* 处理置顶消息历史记录（与上面的一起插入：插入只发生在列表仅有系统消息时）
				cachedAlarmsHistoryData.addAll(ct.findHistory(
						AlarmsHistoryTable.FindHistotyType.OnlyAlwaysTopRecords));
				insertAlarmsHistoryData(alarmArray, cachedAlarmsHistoryData);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				if(ct != null)
				{
					try{ct.close(); }catch (Exception e){}
				}
			}
		}
	}

	private void insertAlarmsHistoryData(final ArrayListObservable<AlarmDto> alarmArray
			, ArrayList<AlarmDto> cachedAlarmsHistoryData)
	{
		if(alarmArray.getDataList().size() == 1)
		{
			if(cachedAlarmsHistoryData != null && cachedAlarmsHistoryData.size() > 0)
			{
				for(AlarmDto c : cachedAlarmsHistoryData)
				alarmArray.add(0, c, false);
			}
		}
	}

	/**
	 * 向“消息”列表中增加一条新的记录（位置取决于是否置顶）
	 * @param amd 要增加的对象
	 * @return 返回新创建的amd本身，方便外层使用
	 * @see #addAlarm(AlarmDto, boolean)
	 */
	public AlarmDto addAlarm(AlarmDto amd)
	{
		return this.addAlarm(amd, true);
	}

	/**
	 * 根据其是否有置顶属性自动决定插入的位置
	 * <p>
	 * 说明：即：若当前amd具有置顶属性，则本方法总是会向集合数据的第一行插入，
	 * 反之，若当前amd无置顶属性，则本方法总是会向第一个非置顶数据处插入。
	 *
	 * @param amd 要增加的对象
	 * @param notifyObserver 是否通知Observer数据变化
	 * @return 返回新创建的amd本身，方便外层使用
	 */
	public AlarmDto addAlarm(AlarmDto amd, boolean notifyObserver)
	{
		return addAlarm(getFirstAvailableIndex(amd.isAlwaysTop()), amd, notifyObserver);
	}

	private AlarmDto addAlarm(int index, AlarmDto amd, boolean notifyObserver)
	{
		if(index!=-1)
			getAlarmsData().add(index, amd, notifyObserver);
		return amd;
	}

	/**
	 * 将指定index位置的“消息”列表中的记录移除。
	 * 
	 * <br><br>此方法是带可通知Observer选项的，如果在一次循环中移除多个元素（推荐：
	 * [若需操作已有的多个Alarm，] 
	 * 如一键已读和一键删除等操作，
	 * 以优化效率），则可在最后一次循环后通知，而不需要每次都通知全部订阅者咯。
	 * 
	 * @param aid 要移除的列表数据索引
	 * @param notifyObserver 是否要通知数据变化监听器
	 */
	public void removeAlarm(Context context, int aid, boolean notifyObserver)
	{
		removeAlarm(context, aid, notifyObserver, true, true);
	}

	/**
	 * @param deleteAlarmLocalData 为true时会处理相应数据在sqlite中的同步删除工作，否则不处理
	 * @param deleteChatMessageLocalDatas true表示聊天消息记录也一起被删除，否则仅删除alarm ui记录、而不删除chatmsg db记录时传false
	 */
	public void removeAlarm(Context context, int aid, boolean notifyObserver, boolean deleteAlarmLocalData, boolean deleteChatMessageLocalDatas)
	{
		if(!checkIndexValid(aid))
		{
			Log.w(TAG, "无效的索引位置：index="+aid+"，实际上当前列表数据个数="+getAlarmsData().getDataList().size());
			return;
		}
		
		// ## sqlite同步delete处理（begin）
		if(deleteAlarmLocalData)
		{
			AlarmDto dto = getAlarmsData().getDataList().get(aid);
			if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo() != null)
			{
				if(dto != null)
				{
					// 4：好友聊天消息，8：陌生人聊天消息，9：群聊消息
					if(dto.getAlarmType() == 4
							|| dto.getAlarmType() == 8
							|| dto.getAlarmType() == 9)
					{
						String dataId = dto.getDataId();
						if (dataId != null)
						{
							AlarmsHistoryTable ct = null;
							try
							{
								ct = AlarmsHistoryTable.getInstance(context);
								ct.open();

								//## 先删除sqlite中的本消息记录
								ct.deleteHistory(dto.getAlarmType(), dataId);

								//## 删除聊天消息记录
								if(deleteChatMessageLocalDatas)
								{
									if (dto.getAlarmType() == 4 || dto.getAlarmType() == 8)
									{
										ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().removeMessages(
												context, dataId, true);
									}
									else if(dto.getAlarmType() == 9)
									{
										ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider().removeMessages(
												context, dataId, true);
									}
								}
							}
							catch (Exception e)
							{
								Log.w(AlarmsFragment.class.getSimpleName(), e);
							}
							finally
							{
								if(ct != null)
								{
									try{ct.close(); }catch (Exception e){}
								}
							}
						}
					}
				}
			}
		}
		// ## sqlite同步delete处理（end）
		
		getAlarmsData().remove(aid, notifyObserver);
	}

	private AlarmDto resetFlagNum(int index)
	{
		return resetFlagNum(index, 0);
	}
	
	private AlarmDto resetFlagNum(int index, int newFlagNum)
	{
		if(checkIndexValid(index))
		{
			AlarmDto dto = getAlarmsData().get(index);
			dto.setFlagNum(""+newFlagNum);
			return dto;
		}
		return null;
	}

    public void resetFlagNum(int alarmType, String dataId, int flagNum, boolean updateSqliteToo)
    {
        int index = getAlarmIndex(alarmType, dataId);
        AlarmDto dto = resetFlagNum(index, flagNum);

        if(updateSqliteToo && dto != null)
        {
            saveAlarmToSqlite(application, dto);
        }
    }

	private void accumulateFlagNum(int index, int accumFlagNum)
	{
		if(checkIndexValid(index))
		{
			AlarmDto dto = getAlarmsData().get(index);
			if(dto != null)
			{
				int newFlagNum = (CommonUtils.getIntValue(dto.getFlagNum()) + accumFlagNum);
				if(newFlagNum < 0)
					newFlagNum = 0;
				dto.setFlagNum(""+(newFlagNum));
			}
		}
	}
	
	public void accumulateFlagNum(int alarmType, String dataId, int accumFlagNum)
	{
		int index = getAlarmIndex(alarmType, dataId);
		if(index != -1)
			accumulateFlagNum(index, accumFlagNum);
	}
	
    /**
     * @param index 列表索引，无效索引时返回0
     */
    public int getFlagNum(int index)
    {
    	if(checkIndexValid(index))
    	{
    		AlarmDto dto =  getAlarmsData().get(index);
    		if(dto != null)
    			return CommonUtils.getIntValue(dto.getFlagNum());
    	}
    	
    	return 0;
    }

    public int getTotalFlagNum()
    {
        int totalCount = 0;
        if(getAlarmsData() != null)
        {
            for (AlarmDto dto : getAlarmsData().getDataList())
            {
                int num = CommonUtils.getIntValue(dto.getFlagNum(), 0);
                if(num < 0)
                {
                    dto.setFlagNum("0");
                    num = 0;
                }
                totalCount = totalCount + num;
            }
        }

        return totalCount;
    }
	
	/**
	 * 检查后来的“消息”数据索引位置是否有效，有效的标准：索引位置>=0且<=
	 * （this._alarmsData.getCount()- 1）数据。
	 * （ 如果当前索引越界则无效）.
	 */
	public boolean checkIndexValid(int index)
	{
		return index >= 0 && index <= getAlarmsData().getDataList().size()-1;
	}
    
	/**
	 * 根据是否是置顶消息为参照取合适的index插入到“消息”列表中：
	 * <ol>
     * <li>若要插入的是置顶消息，则取第一个index插入</li>
     * <li>若要插入的是非置顶消息，则取第一个非置顶消息的index插入</li>
     * <li>若当前没有置顶消息，则两者结果其实完全相同，均是在最前面插入</li>
     * </ol>
	 */
	private int getFirstAvailableIndex(boolean forAlwayTop)
	{
		int index = 0;
		if(forAlwayTop)
		{
			index = 0;
		}
		else
		{
			for(int i = 0; i < getAlarmsData().getDataList().size(); i++)
			{
				AlarmDto dto = getAlarmsData().getDataList().get(i);
				if(!dto.isAlwaysTop())
				{
					index = i;
					break;
				}
			}
		}
		
		Log.i(TAG, "【首页\"消息\"的可插入索引】当前计算的可插入index="+index+", forAlwayTop="+forAlwayTop);
		
		return index;
	}

	/**
	 * @param dataId 如果查询某类型下的所有alarm项，则本参数value传null即可
	 * @return -1表示没有找到
	 */
    public int getAlarmIndex(int alarmType, String dataId) 
	{
		int i = 0;
		for(; i < getAlarmsData().getDataList().size(); i++)
		{
			AlarmDto d = getAlarmsData().getDataList().get(i);
			if(d.getAlarmType() == alarmType
					&& (dataId == null || d.getDataId().equals(dataId)))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
     * @param dataId 如果查询某类型下的所有alarm项，则本参数value传null即可
     *
     * @return null表示没有找到
     */
    public AlarmDto getAlarmDto(int alarmType, String dataId)
	{
		for(int i = 0; i < getAlarmsData().getDataList().size(); i++)
		{
			AlarmDto d = getAlarmsData().getDataList().get(i);
			if(d.getAlarmType() == alarmType
					&& (dataId == null || (d.getDataId() != null && d.getDataId().equals(dataId))))
			{
				return d;
			}
		}
		return null;
	}

	private void saveAlarmToSqlite(Context context, AlarmDto amd) 
	{
		AlarmsHistoryTable ct = null;
		try 
		{
			ct = AlarmsHistoryTable.getInstance(context);
			ct.open();
			
			long updateResult = ct.updateHistory(amd);
			if(updateResult <=0)
				ct.insertHistory(amd);	
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if(ct != null)
			{
				try{ct.close(); }catch (Exception e){}
			}
		}
	}

	public void setBBSMsgAlarm(MsgBody4Guest tcmd, int incomingMsgFlagNum)
	{
		if(this.application == null)
			return;
		if(tcmd == null)
			return;

		BBSAlarmDataObservable bbsAlarmData = getBBSAlarmData();

		bbsAlarmData.setData(
				tcmd.getNickName(),
				MessageExt.parseMessageContentPreview(this.application, tcmd.getM(), tcmd.getTy()),
				ToolKits.getTimeStamp(),
				tcmd.getF(),
				String.valueOf(incomingMsgFlagNum + bbsAlarmData.getFlagNum()));
	}

	/**
	 * <p>在ui上立即增加（或更新）一条陌生人聊天消息通知记录。</p>
	 * <p>　　——本方法仅处理界面消息列表的ui用途，不影响现有的消息加载逻辑。</p>
	 */
	public static void addATempChatMsgAlarmForLocal(Context context, int chatType, String friendUid, String friendNickName, String avatarFileName, String messageContentForShow)
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addATempChatMsgAlarm(context, chatType, friendUid, friendNickName, avatarFileName
				, messageContentForShow, 0, 0);
	}

	/**
	 * <p>method from {@link #addATempChatMsgAlarmForLocal(Context, int, String, String, String, String)}</p>
	 *
	 * @see #addATempChatMsgAlarmForLocal(Context, int, String, String, String, String)
	 */
	public void addATempChatMsgAlarm(Context context, int chatType, String friendUid, String friendNickName, String avatarFileName, String messageContentForShow, final long messageTime, int incomingMsgFlagNum)
	{
		if(this.application == null)
			return;
		if(friendUid == null)
			return;

		// 先删除该好友已有的好友聊天消息通知（不删除聊天消息记录）
		removeAlarm(context, getAlarmIndex(4, friendUid), true, true, false);

		if(this.addSameTempChatMsgDTO(chatType, friendUid, friendNickName, avatarFileName, messageContentForShow, messageTime, incomingMsgFlagNum))
		{
			return;
		}

		AlarmDto dto = new AlarmDto();
		dto.setAlarmType(8);
		dto.setDataId(friendUid);
		dto.setTitle(CommonUtils.isStringEmpty(friendNickName, true) ? this.application.getString(R.string.sns_friend_strange_message_form_title) : friendNickName);
		dto.setAlarmContent(MessageExt.parseMessageContentPreview(this.application, messageContentForShow, chatType));
		dto.setDate(messageTime <= 0 ? ToolKits.getTimeStamp() : messageTime);
		dto.setFlagNum(""+incomingMsgFlagNum);
		dto.setExtraString1(avatarFileName);

		addAlarm(dto);

		saveAlarmToSqlite(application, dto);
	}

	private boolean addSameTempChatMsgDTO(int chatType, String friendUid, String friendNickName, String avatarFileName,
										  String messageContentForShow, long messageTime, int incomingMsgFlagNum)
	{
		int index = getAlarmIndex(8, friendUid);
		if(index != -1)
		{
			AlarmDto dto = getAlarmsData().getDataList().get(index);
			dto.setAlarmContent(MessageExt.parseMessageContentPreview(this.application, messageContentForShow, chatType));

			// 好友displayName可能被改，所以这里更新一次名字
			dto.setTitle(friendNickName);
			dto.setDate(messageTime <= 0 ? ToolKits.getTimeStamp() : messageTime);
			dto.setFlagNum(""+(CommonUtils.getIntValue(dto.getFlagNum()) + incomingMsgFlagNum));
			dto.setExtraString1(avatarFileName);

			getAlarmsData().remove(index, false);
			addAlarm(dto);
			saveAlarmToSqlite(application, dto);

			return true;
		}
		return false;
	}

	/**
	 * 向“消息”列表增加一条系统通知提示。
	 */
	public void addSystemQAndAAlarm()
	{
		if(this.application != null)
		{
			addSystemDefineAlarm(7
					, this.application.getString(R.string.systemnotice)
					, this.application.getString(R.string.your_notice)
					);
		}
	}

    /**
     * 向“消息”列表增加一条首次使用的提示Notice。<br>
     * 此notice不入库sqlite。
     */
    public void addFirstUseSystemAlarm()
    {
        if(this.application != null)
        {
            this.addSystemDefineAlarm(6,
                            "智能助手 小霸",
                            "您有六个月没有更新简历了"
            );
        }
    }

    /**
     * 向“消息”列表插入一条系统定义的通知（不入库sqlite）。<br>
     * 插入位置为列表最后一条数据之前（列表为空时插在第0位）。
     */
    public void addSystemDefineAlarm(int type_systemNotice, String notice_title, String notice_content)
    {
        AlarmDto dto = new AlarmDto();
        dto.setAlarmType(type_systemNotice);
        dto.setTitle(notice_title);
        dto.setAlarmContent(notice_content);
        dto.setDate(ToolKits.getTimeStamp());
        int index = getAlarmsData().getDataList().size() > 0 ? getAlarmsData().getDataList().size()-1 : 0;
        addAlarm(index, dto, true);
    }

	/**
	 * 添加好友成功后，向“消息”列表插入一条可以开始聊天的提示。
	 */
	public void addChatMsgAlarmForAddSuccess(Context context, String friendUid, String friendNickName, String avatarFileName)
	{
		if (friendUid == null)
			return;

		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context, friendUid, friendNickName, avatarFileName, friendNickName + "已是您的好友了，点击开始聊天吧...", 0);
	}

	public static void addChatMsgAlarmForLocal(Context context, String friendUid, String friendNickName, String avatarFileName, String message, int messageType)
	{
		String messageContentForShow = MessageExt.parseMessageContentPreview(context, message, messageType);
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context, friendUid, friendNickName, avatarFileName, messageContentForShow, 0);
	}

	/**
	 * <p>在ui上立即增加（或更新）一条群聊消息通知记录。</p>
	 * <p>　　——本方法仅处理界面消息列表的ui用途，不影响现有的消息加载逻辑。</p>
	 */
	public static AlarmDto addAGroupChatMsgAlarmForLocal(Context context, int chatType, String groupId, String groupName, String messageContentForShow)
	{
		return ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(chatType, groupId, groupName, null, messageContentForShow, 0, 0);
	}

	/**
	 * <p>method from {@link #addAGroupChatMsgAlarmForLocal(Context, int, String, String, String)}</p>
	 *
	 * @see #addAGroupChatMsgAlarmForLocal(Context, int, String, String, String)
	 */
	public AlarmDto addAGroupChatMsgAlarm(int chatType, String groupId, String groupName, String fromUserNickName, String messageContentForShow, final long messageTime, int incomingMsgFlagNum)
	{
		if(this.application == null)
			return null;

		AlarmDto updatedDTO = addSameGroupChatMsgDTO(chatType, groupId, groupName, fromUserNickName, messageContentForShow, messageTime, incomingMsgFlagNum);
		if(updatedDTO != null)
		{
			return updatedDTO;
		}

		AlarmDto dto = new AlarmDto();
		dto.setAlarmType(9);
		dto.setDataId(groupId);
		dto.setTitle(groupName);
		dto.setAlarmContent((CommonUtils.isStringEmpty(fromUserNickName, true)?"":fromUserNickName+"说: ") + MessageExt.parseMessageContentPreview(this.application, messageContentForShow, chatType));
		dto.setDate(messageTime <= 0 ? ToolKits.getTimeStamp() : messageTime);
		dto.setFlagNum(""+incomingMsgFlagNum);

		addAlarm(dto);

		saveAlarmToSqlite(application, dto);

		return dto;
	}

	private AlarmDto addSameGroupChatMsgDTO(int chatType, String groupId, String groupName, String fromUserNickName, String messageContentForShow, long messageTime, int incomingMsgFlagNum)
	{
		int index = getAlarmIndex(9, groupId);
		if(index != -1)
		{
			AlarmDto dto = getAlarmsData().getDataList().get(index);

			// 群名称可能被修改，所以这里更新一次
			dto.setTitle(groupName);

			dto.setAlarmContent((CommonUtils.isStringEmpty(fromUserNickName, true)?"":fromUserNickName+"说: ") + MessageExt.parseMessageContentPreview(this.application, messageContentForShow, chatType));
			dto.setDate(messageTime <= 0 ? ToolKits.getTimeStamp() : messageTime);
			dto.setFlagNum(""+(CommonUtils.getIntValue(dto.getFlagNum()) + incomingMsgFlagNum));

			getAlarmsData().remove(index, false);
			addAlarm(dto);
			saveAlarmToSqlite(application, dto);

			return dto;
		}
		return null;
	}

	/**
	 * 向“消息”列表中插入一条好友聊天消息（注意：该消息不会插入到置顶消息的前面）.
	 * <br><br>
	 * 本方法首先会删除掉该好友已存在的陌生人消息通知，然后修改之前已存在的好友聊天消息通知，
	 * 如果未曾存在过，则新创建。
	 *
	 * @param friendUid 应传入对方的uid
	 */
	public void addChatMessageAlarm(Context context, String friendUid, String friendDisplayName, String avatarFileName, String messageContentForShow, int incomingMsgFlagNum)
	{
		if (friendUid == null)
			return;
		
		// 先删除该好友已有的陌生人消息通知（不删除聊天消息记录）
		int existAlarmIndex =  ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmIndex(8, friendUid);
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().removeAlarm(context, existAlarmIndex, true, true, false);
				
		//* 再修改之前存在的、或者添加之
		if(updateChatMessageAlarm(friendUid, friendDisplayName, avatarFileName, messageContentForShow, incomingMsgFlagNum))
			return;
		
		AlarmDto dto = new AlarmDto();
		dto.setAlarmType(4);
		dto.setDataId(friendUid);
		dto.setTitle(MessageFormat.format(this.application.getString(R.string.alarms_provider_message_say), friendDisplayName));
		dto.setAlarmContent(messageContentForShow);
		dto.setDate(ToolKits.getTimeStamp());
		dto.setFlagNum(""+incomingMsgFlagNum);
		dto.setExtraString1(avatarFileName);
		
		addAlarm(dto);
		
		saveAlarmToSqlite(application, dto);
	}
	
	/**
	 * 若已存在该好友的聊天消息通知，则更新之并重新插入到合适的位置，同时保存到sqlite。
	 * 
	 * @return true表示已存在并已更新，false表示不存在
	 */
	private boolean updateChatMessageAlarm(String friendUid, String friendNickName, String avatarFileName, String messageContentForShow, int incomingMsgFlagNum)
	{
		int index = getAlarmIndex(4, friendUid);
		if(index != -1)
		{
			AlarmDto dto = getAlarmsData().getDataList().get(index);
			dto.setAlarmContent(messageContentForShow);

			// 好友displayName可能被改，所以这里更新一次名字
			dto.setTitle(MessageFormat.format(this.application.getString(R.string.alarms_provider_message_say), friendNickName));
			dto.setDate(ToolKits.getTimeStamp());
	
			dto.setFlagNum(""+ (CommonUtils.getIntValue(dto.getFlagNum()) + incomingMsgFlagNum));
			dto.setExtraString1(avatarFileName);

			getAlarmsData().remove(index, false);
			addAlarm(dto);
			saveAlarmToSqlite(application, dto);
			
			return true;
		}
		return false;
	}
	
	/**
	 * 根据从好友列表中取得特定好友的Uid，来定位“消息”列表中的未读消息个数.
	 * 
	 * @param friendUid 好友id
	 * @return 返回上面描述的int结果if has find alarm item by 'friendUid' else 0.
	 */
	public int getChatMessageFlagNum(String friendUid)
	{
		return getFlagNum(getAlarmIndex(4, friendUid));
	}

	/**
	 * 向“消息”列表中插入一条“对方拒绝好友关系”提示消息.
	 * 
	 * @param friendUid 应传入对方的uid
	 * @param friendDisplayName 显示时用到的好友现在名称（可能会包括好友昵称和别名哦）
	 */
	public void addAddFriendBeRejectAlarm(String friendUid, String friendDisplayName)
	{
		if (friendUid == null)
    		return;
    	
        AlarmDto dto = new AlarmDto();
        dto.setAlarmType(2);
        dto.setDataId(friendUid);
        dto.setTitle(this.application.getString(R.string.alarms_provider_add_friend_refuse_title));
        dto.setAlarmContent(MessageFormat.format(this.application.getString(R.string.alarms_provider_add_friend_refuse_message), friendDisplayName));
        dto.setDate(ToolKits.getTimeStamp());

        addAlarm(dto);
	}
	
	/**
	 * 向“消息”列表中插入一条“申请加好友”提示消息（如果已有则合并之）
	 * 
	 * @param friendUid 应传入对方的uid
	 * @param friendDisplayName 显示时用到的好友现在名称（可能会包括好友昵称和别名哦）
	 * @param reqTime 请求时间（<=0时取当前时间戳），仅在新创建时使用
	 * @param incomingMsgFlagNum 本次来的未读数
	 * @param notifyObserver 是否通知Observer数据变化
	 * @param mergeIfExsits true表示本次的未读数将与已存在的未读数进行累加，否则使用本次的未读数并重置之
      */
	public AlarmDto addAddFriendReqMergeAlarm(String friendUid, String friendDisplayName, long reqTime, int incomingMsgFlagNum, boolean notifyObserver, boolean mergeIfExsits)
	{
		if (friendUid == null)
    		return null;
    	
		//* 如果已存在则只执行此步
		AlarmDto existAlarm = updateAddFriendReqMergeAlarm(friendUid, friendDisplayName, incomingMsgFlagNum, notifyObserver, mergeIfExsits);
        if(existAlarm != null)
        {
            return existAlarm;
        }

        //* 不存在则新创建
        AlarmDto alarm = constructAddFriendReqAlarm(this.application, friendUid, friendDisplayName, reqTime, null, incomingMsgFlagNum);
        return addAlarm(alarm, notifyObserver);
	}

	/**
	 * 查找消息列表中是否已存在“好友邀请”通知，如果存在则把本次邀请合并到该通知中并重新插入
	 *
	 * @param friendUid 用户ID
	 * @param friendDisplayName 用户昵称
	 * @param incomingMsgFlagNum 此次待合并的未读数
	 * @param notifyObserver true表示通知Observer数据更新
	 * @param mergeIfExsits true表示最终未读数是已有未读数与此次未读数之和否则仅且为此次的未读数
	 * @return alarm实体对象，不存在时返回null
	 */
	private AlarmDto updateAddFriendReqMergeAlarm(String friendUid, String friendDisplayName, int incomingMsgFlagNum, boolean notifyObserver, boolean mergeIfExsits)
	{
		int index = getAlarmIndex(1, null);
		if(index != -1)
		{
			AlarmDto dto = getAlarmsData().getDataList().get(index);
			dto.setAlarmContent(MessageFormat.format(this.application.getString(R.string.alarms_provider_add_friend_chk_message), friendDisplayName));
			dto.setDate(ToolKits.getTimeStamp());

			dto.setFlagNum((mergeIfExsits ? (CommonUtils.getIntValue(dto.getFlagNum()) + incomingMsgFlagNum) : incomingMsgFlagNum) + "");

			getAlarmsData().remove(index, false);
			return addAlarm(dto, notifyObserver);
		}
		return null;
	}

	/**
	 * 生成好友邀请通知的alarm对象
	 *
	 * @param friendUid 用户ID
	 * @param friendDisplayName 用户昵称
	 * @param reqTime 时间戳（<=0时表示自动取系统时间戳）
	 * @param extraString1 好友头像
	 * @param incomingMsgFlagNum 此次待合并的未读数
	 * @return 实例化的alarm实体对象
	 */
	public static AlarmDto constructAddFriendReqAlarm(Context context, String friendUid, String friendDisplayName, long reqTime, String extraString1, int incomingMsgFlagNum)
	{
		AlarmDto dto = new AlarmDto();
		dto.setAlarmType(1);
		dto.setDataId(friendUid);
		dto.setTitle(context.getString(R.string.alarms_provider_add_friend_chk_title));
		dto.setAlarmContent(MessageFormat.format(context.getString(R.string.alarms_provider_add_friend_chk_message), friendDisplayName));
		dto.setDate(reqTime <= 0 ? ToolKits.getTimeStamp() : reqTime);
		dto.setExtraString1(extraString1);
		dto.setFlagNum(""+ incomingMsgFlagNum);
		return dto;
	}

	/**
	 * 重置“好友请求申请”一条的未读标志数
	 */
	public void resetAddFriendReqAlarmFlagNum()
	{
		int index = getAlarmIndex(1, null);
		resetFlagNum(index);
	}

	public boolean isGroupChatMessageAlwaysTop(String toGid)
	{
		AlarmDto dto = getAlarmDto(9, toGid);
		if(dto != null)
		{
			return dto.isAlwaysTop();
		}
		return false;
	}

	public void removeGroupChatMessageAlarm(String gid)
	{
		int index = getAlarmIndex(9, gid);
		if(checkIndexValid(index))
		{
			//* 为true时会处理相应数据在sqlite中的同步删除工作
			removeAlarm(this.application, index, true, true, true);
		}
	}

	public void setAlwaysTop(final Context context, final boolean alwaysTop, AlarmDto amd)
	{
		setAlwaysTop(context, alwaysTop, amd, true);
	}

	/**
	 * @param updateToSqlite 是否同时更新sqlite中的置顶标识
	 */
	private void setAlwaysTop(final Context context, final boolean alwaysTop, AlarmDto amd, boolean updateToSqlite)
	{
		if (amd == null)
		{
			Log.w(TAG, "setAlwaysTop时amd=null!");
			return;
		}

		if (amd.getAlarmType() != 9
				&& amd.getAlarmType() != 4
				&& amd.getAlarmType() != 8)
		{
			Log.w(TAG, "setAlwaysTop时不支持的messsageType!");
			return;
		}

		amd.setAlwaysTop(alwaysTop);

		String friendUid = amd.getDataId();
		int existAlarmIndex = getAlarmIndex(amd.getAlarmType(), friendUid);
		if (existAlarmIndex != -1)
		{
			removeAlarm(context, existAlarmIndex, false, false, false);
		}

		addAlarm(amd);

		if(updateToSqlite)
		{
			AlarmsHistoryTable ct = null;
			try
			{
				ct = AlarmsHistoryTable.getInstance(context);
				ct.open();
				ct.updateAlwaysTop(amd);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				if (ct != null)
				{
					try
					{
						ct.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		else
		{
			Log.d(TAG, "setAlwaysTop时不需要更新sqlite(updateToSqlite==false)!");
		}
	}

	public void setupReadOrUnread(Context context, final AlarmDto amd, boolean alreadRead)
	{
		if(amd == null)
		{
			Log.w(TAG, "【设置已读和未读】时amd=null!");
			return;
		}

		int reser2Num = alreadRead?0:1;

		if(amd.getAlarmType() == 9
				|| amd.getAlarmType() == 4
				|| amd.getAlarmType() == 8)
		{
			resetFlagNum(amd.getAlarmType(), amd.getDataId(), reser2Num, true);
		}
		else
			Log.w(TAG, "【设置已读和未读】时不支持的messsageType!");
	}

	public static boolean isSystemDefineAlarm(int alarmMessageType)
	{
		return alarmMessageType == 6
				|| alarmMessageType == 7;
	}

}
