package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;

import java.util.ArrayList;

/**
 * Builds the intents that open the chat screens, and reads them back in those screens. Each
 * parse method returns the values its create method put in, in order. Users and groups travel
 * as JSON. The screens are named by class name, so this factory does not need them to build.
 */
public class IntentFactory
{
	private static final String UID = "__uid__";
	private static final String BE_CALLING = "__realTimeVoiceBeCalling__";
	private static final String BE_CALLING_TIME = "__realTimeVoiceBeCallingTime__";
	private static final String IS_VIDEO_CALL = "__isVideoCall__";
	private static final String FRIEND_INFO = "__friendInfo__";
	private static final String GID = "__gid__";
	private static final String GNAME = "__gname__";
	private static final String GROUP_INFO = "__groupInfo__";
	private static final String USED_FOR = "__usedFor__";
	private static final String IS_GROUP_OWNER = "__isGroupOwner__";
	private static final String CHAT_TYPE = "__chatType__";
	private static final String TO_ID = "__toId__";
	private static final String MAIL = "__mail__";
	private static final String LOCATION = "__locationMeta__";

	private static Intent screen(Context context, String className)
	{
		return new Intent().setClassName(context, className);
	}

	// ------------------------------------------------------------------ friend chat

	public static Intent createChatIntent(Context context, String friendUid)
	{
		return createChatIntent(context, friendUid, false, 0, false);
	}

	/**
	 * @param isVideoCall true when a video call from the friend waits to be answered
	 */
	public static Intent createChatIntent(Context context, String friendUid, boolean isVideoCall)
	{
		return createChatIntent(context, friendUid, false, 0, isVideoCall);
	}

	/**
	 * @param realTimeVoiceBeCalling true when the friend is calling (voice)
	 * @param realTimeVoiceBeCallingTime when that call came in
	 * @param isVideoCall true when a video call from the friend waits to be answered
	 */
	public static Intent createChatIntent(Context context, String friendUid, boolean realTimeVoiceBeCalling
			, long realTimeVoiceBeCallingTime, boolean isVideoCall)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity").putExtra(UID, friendUid)
				.putExtra(BE_CALLING, realTimeVoiceBeCalling)
				.putExtra(BE_CALLING_TIME, realTimeVoiceBeCallingTime)
				.putExtra(IS_VIDEO_CALL, isVideoCall);
	}

	/** @return [friend uid, voice call waiting (Boolean), its time (Long), video call waiting (Boolean)] */
	public static ArrayList<Object> parseChatIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getStringExtra(UID));
		ret.add(intent.getBooleanExtra(BE_CALLING, false));
		ret.add(intent.getLongExtra(BE_CALLING_TIME, 0));
		ret.add(intent.getBooleanExtra(IS_VIDEO_CALL, false));
		return ret;
	}

	// ------------------------------------------------------------------ users

	/**
	 * Opens the profile of another user (OtherHomeActivity, like the user's own
	 * MyHomeActivity).
	 */
	public static Intent createFriendInfoIntent(Context context, RosterElementEntity friendInfo)
	{
		return screen(context, "com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity").putExtra(FRIEND_INFO, new Gson().toJson(friendInfo));
	}

	/** @return [the user (RosterElementEntity)] */
	public static ArrayList<Object> parseFriendInfoIntent(Intent intent)
	{
		return rosterList(intent);
	}

	public static Intent createFriendReqProcessIntent(Context context, RosterElementEntity requester)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.sns_friend.FriendReqProcessActivity").putExtra(FRIEND_INFO, new Gson().toJson(requester));
	}

	/** @return [the requesting user (RosterElementEntity)] */
	public static ArrayList<Object> parseFriendReqProcessIntent(Intent intent)
	{
		return rosterList(intent);
	}

	private static ArrayList<Object> rosterList(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(new Gson().fromJson(intent.getStringExtra(FRIEND_INFO), RosterElementEntity.class));
		return ret;
	}

	public static Intent createVerificationRemindersActivityIntent(Context context)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.sns_friend.VerificationsActivity");
	}

	public static Intent createInviteFriendIntent(Context context, String mail)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.sns_friend.InviteFriendActivity").putExtra(MAIL, mail);
	}

	/** @return the mail address to invite */
	public static String parseInviteFriendIntent(Intent intent)
	{
		return intent.getStringExtra(MAIL);
	}

	/**
	 * @param usedFor what the chosen user is for (0: send as a contact card)
	 * @param chatType the kind of chat the card goes to
	 * @param toId the friend uid or group id it goes to
	 */
	public static Intent createUserChooseActivityIntent(Context context, int usedFor, String chatType, String toId)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity").putExtra(USED_FOR, usedFor)
				.putExtra(CHAT_TYPE, chatType).putExtra(TO_ID, toId);
	}

	/** @return [usedFor (Integer), chat type, to id] */
	public static ArrayList<Object> parseUserChooseActivityIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getIntExtra(USED_FOR, 0));
		ret.add(intent.getStringExtra(CHAT_TYPE));
		ret.add(intent.getStringExtra(TO_ID));
		return ret;
	}

	// ------------------------------------------------------------------ video calls

	public static Intent createVideoCallComeIntent(Context context, String friendUid)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity").putExtra(UID, friendUid);
	}

	/** @return the calling friend's uid */
	public static String parseVideoCallComeIntent(Intent intent)
	{
		return intent.getStringExtra(UID);
	}

	public static Intent createVideoCallOutIntent(Context context, String friendUid)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity").putExtra(UID, friendUid);
	}

	/** @return the called friend's uid */
	public static String parseVideoCallOutIntent(Intent intent)
	{
		return intent.getStringExtra(UID);
	}

	// ------------------------------------------------------------------ groups

	public static Intent createGroupChatIntent(Context context, String gid, String gname)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity").putExtra(GID, gid).putExtra(GNAME, gname);
	}

	/** @return [group id, group name] */
	public static ArrayList<String> parseBBSChatIntent(Intent intent)
	{
		ArrayList<String> ret = new ArrayList<String>();
		ret.add(intent.getStringExtra(GID));
		ret.add(intent.getStringExtra(GNAME));
		return ret;
	}

	public static Intent createGroupInfoIntent(Context context, GroupEntity group)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity").putExtra(GROUP_INFO, new Gson().toJson(group));
	}

	/** @return [the group (GroupEntity)] */
	public static ArrayList<Object> parseGroupInfoIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(new Gson().fromJson(intent.getStringExtra(GROUP_INFO), GroupEntity.class));
		return ret;
	}

	/**
	 * @param usedFor the member screen's mode (0 create a group, 1 view, 2 invite, 3 pick a new owner)
	 * @param gid the group (null when creating one)
	 */
	public static Intent createGroupMemberActivityIntent(Context context, int usedFor, String gid, boolean isGroupOwner)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity").putExtra(USED_FOR, usedFor)
				.putExtra(GID, gid).putExtra(IS_GROUP_OWNER, isGroupOwner);
	}

	/**
	 * The member screen for a group still to be created; the same extras as
	 * {@link #createGroupMemberActivityIntent}.
	 */
	public static Intent createNewGroupMemberActivityIntent(Context context, int usedFor, String gid, boolean isGroupOwner)
	{
		return createGroupMemberActivityIntent(context, usedFor, gid, isGroupOwner);
	}

	/** @return [usedFor (Integer), group id, is group owner (Boolean)] */
	public static ArrayList<Object> parseGroupMemberActivityIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getIntExtra(USED_FOR, 0));
		ret.add(intent.getStringExtra(GID));
		ret.add(intent.getBooleanExtra(IS_GROUP_OWNER, false));
		return ret;
	}

	// ------------------------------------------------------------------ locations, files, voices

	/** Opens the map to pick a place; its result extra "selected_location" is a LocationMeta. */
	public static Intent createGetLocationActivityIntent(Context context)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity");
	}

	/** Shows a place from a location message on the map. */
	public static Intent createViewLocationActivityIntent(Context context, LocationMeta location)
	{
		return screen(context, "com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity").putExtra(LOCATION, location);
	}

	public static LocationMeta parseViewLocationActivityIntent(Intent intent)
	{
		return (LocationMeta) intent.getSerializableExtra(LOCATION);
	}

	/**
	 * @return [file name, directory, file MD5, file length (Long), can download (Boolean)]
	 */
	public static ArrayList<Object> parseBigFileViewerIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getStringExtra("__fileName__"));
		ret.add(intent.getStringExtra("__fileDir__"));
		ret.add(intent.getStringExtra("__fileMd5__"));
		ret.add(intent.getLongExtra("__fileLength__", 0));
		ret.add(intent.getBooleanExtra("__canDownload__", false));
		return ret;
	}

	/** @return [uid whose voices are shown, may manage them (Boolean)] */
	public static ArrayList<Object> parsePVoiceViewActivityIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getStringExtra(UID));
		ret.add(intent.getBooleanExtra("__canMgr__", false));
		return ret;
	}
}
