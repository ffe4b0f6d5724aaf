package com.renvovan.rainbowchat.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.selsatec.framework.dto.LogoutInfo;
import com.welmenix.sursoft.http.other.AppConfig;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat REST calls (blocking: call them off the main thread) and the parsing of their answers.
 * <p>
 * <b>Request.</b> <code>POST http://203.0.113.10:8006/rainbowchat_pro/rest/&lt;action&gt;</code> (through
 * AppConfig.host), <code>Content-Type: application/json;charset=utf-8</code>, body: one JSON object with the
 * named fields listed below (strings unless said otherwise).
 * <p>
 * <b>Answer.</b> <code>{"code":200,"message":"...","data":...}</code>. code 200 = success: the
 * DataFromServer is successful and its return value is <code>data</code> as text (a JSON string value
 * unquoted, anything else as JSON text, absent/null as null). Any other code = failure (return value =
 * message). Result codes "1" (success), "2", "3" are JSON strings in <code>data</code>.
 * <p>
 * Objects in answers use the JSON keys of the DTOs: RosterElementEntity (user_uid, nickname, user_mail,
 * user_sex "1" man, userAvatarFileName, whatsUp, userDesc, userType, latest_login_time "yyyy-MM-dd HH:mm:ss" GMT,
 * register_time, token, maxFriend, mustVersion4A, mustVersionDesc4A, liveStatus int 1 online/0 offline, ex1,
 * ex10, ex12..ex15), GroupEntity (g_id, g_name, g_owner_user_uid, g_owner_name, g_member_count, g_notice,
 * g_notice_updatetime, g_notice_updateuid, g_notice_updatenick, nickname_ingroup = the asking user's nickname in
 * the group, imIsInGroup "1"/"0"), GroupMemberEntity (g_id, user_uid, nickname, nickname_ingroup,
 * userAvatarFileName), OfflineMsgDTO (chat_type "0" friend/"1" temporary/"2" group, user_uid = sender,
 * friend_user_uid = receiver, group_id, group_name, nickName = sender's, msg_content, msg_type int,
 * history_time2 = time in ms as a string).
 * <pre>
 * action                  body fields                                        data
 * login                   loginName, loginPsw, appAccessToken, token,        {"update_info":{"needUpdate":bool,
 *                         clientVersion, deviceInfo, osType                   "latestClientAPKVercionCode","latestClientAPKFileSize",
 *                         (the LoginInfo2 fields)                             "latestClientAPKURL"},"authed_info":RosterElementEntity
 *                                                                             with token = the IM login token}; no authed_info = refused
 * logout                  uid, deviceInfo, osType (the LogoutInfo fields)    -
 * getRoster               user_uid                                           [RosterElementEntity] the user's friends
 * getUserInfo             use_mail "1"/"0", user_mail, user_uid              RosterElementEntity (by mail or by uid) or null
 * deleteFriend            user_uid, friend_user_uid                          - (both sides lose the friendship)
 * inviteFriend            to_mail, nickname, user_mail, user_uid             -
 * getOfflineMessages      user_uid, friend_user_uid (optional: only from     [OfflineMsgDTO] sent to user_uid while offline;
 *                         this sender)                                        handed out once
 * getOfflineAddFriendReqs user_uid                                           [RosterElementEntity] requesters, ex1 = request text,
 *                                                                             ex10 = request time in ms
 * getGroups               user_uid                                           [GroupEntity] the groups the user is in
 * getGroupInfo            g_id, user_uid                                     GroupEntity or null
 * getGroupMembers         g_id                                               [GroupMemberEntity]
 * createGroup             owner_uid, owner_nickname, members: [GroupMember-  GroupEntity of the new group (owner included)
 *                         Entity] (the owner is among them)
 * inviteToGroup           inviter_uid, inviter_nickname, g_id,               "1"
 *                         members: [[g_id, user_uid, nickname], ...]
 * deleteOrQuitGroup       operator_uid, operator_nickname, g_id,             "1" (a member quits by sending only himself)
 *                         members: [[g_id, user_uid, nickname], ...]
 * dismissGroup            owner_uid, owner_nickname, g_id                    "1"
 * transferGroup           owner_uid, new_owner_uid, new_owner_nickname, g_id "1"; "2" sender is not the owner; "3" not a member
 * changeGroupName         g_name, g_id, user_uid, nickname                   "1"
 * changeGroupNickname     nickname_ingroup, g_id, user_uid                   "1"
 * changeGroupNotice       g_notice, user_uid, g_id                           "1"
 * changePassword          new_psw, old_psw, user_uid                         "1"; "2" old password wrong
 * changeBaseInfo          nickname, user_sex, user_uid                       "1"
 * changeWhatsUp           whatsUp, user_uid                                  "1"
 * changeUserDesc          userDesc, user_uid                                 "1"
 * getPhotosPreview        user_uid                                           any (unused)
 * getBigFileInfo          file_md5, user_uid, file_kind "0" file/"1" video   {"retCode":"0" none/"1" complete/"2" partial,
 *                                                                             "chunkCount":"chunks stored"}
 * </pre>
 */
public class HttpRestHelper
{
	private static final String TAG = "HttpRestHelper";

	/** 聊天REST服务入口（后接action） */
	public static final String REST_URL = "http://203.0.113.10:8006/rainbowchat_pro/rest/";

	private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
	private static final Gson GSON = new Gson();
	/** 聊天服务器各请求共用的HTTP客户端 */
	public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

	/**
	 * Posts one action. keyValues are name/value pairs of the body (values become JSON by Gson).
	 */
	private static DataFromServer post(String action, Object... keyValues)
	{
		JsonObject body = new JsonObject();
		for(int i = 0; i < keyValues.length; i += 2)
			body.add((String)keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
		return post(action, body);
	}

	private static DataFromServer post(String action, JsonElement body)
	{
		DataFromServer dfs = new DataFromServer();
		Request req = new Request.Builder().url(AppConfig.host(REST_URL + action))
				.post(RequestBody.create(JSON, GSON.toJson(body))).build();
		try(Response r = CLIENT.newCall(req).execute())
		{
			JsonObject ans = JsonParser.parseString(r.body().string()).getAsJsonObject();
			JsonElement data = ans.get("data");
			if(ans.has("code") && ans.get("code").getAsInt() == 200)
			{
				dfs.setSuccess(true);
				dfs.setReturnValue(data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString());
			}
			else
				dfs.setReturnValue(ans.has("message") ? ans.get("message").getAsString() : null);
		}
		catch (Exception e)
		{
			Log.w(TAG, "【REST】" + action + " failed", e);
			dfs.setReturnValue(e.getMessage());
		}
		return dfs;
	}

	private static <T> T parse(String json, Type type)
	{
		return json == null ? null : GSON.<T>fromJson(json, type);
	}

	// ---------------------------------------------------------------- user
	public static DataFromServer submitLoginToServer(LoginInfo2 loginInfo)
	{
		return post("login", GSON.toJsonTree(loginInfo));
	}

	public static RosterElementEntity parseLoginFromServer(String json)
	{
		return parse(json, RosterElementEntity.class);
	}

	public static DataFromServer submitLogoutToServer(LogoutInfo logoutInfo)
	{
		return post("logout", GSON.toJsonTree(logoutInfo));
	}

	public static DataFromServer submitUserPasswordModifiyToServer(String newPsw, String oldPsw, String uid)
	{
		return post("changePassword", "new_psw", newPsw, "old_psw", oldPsw, "user_uid", uid);
	}

	public static DataFromServer submitUserBaseInfoModifiyToServer(String nickname, String sex, String uid)
	{
		return post("changeBaseInfo", "nickname", nickname, "user_sex", sex, "user_uid", uid);
	}

	public static DataFromServer submitUserWhatsUpModifiyToServer(String whatsUp, String uid)
	{
		return post("changeWhatsUp", "whatsUp", whatsUp, "user_uid", uid);
	}

	public static DataFromServer submitUserOtherCaptionModifiyToServer(String userDesc, String uid)
	{
		return post("changeUserDesc", "userDesc", userDesc, "user_uid", uid);
	}

	public static DataFromServer queryPhotosPreviewListFromServer(String uid)
	{
		return post("getPhotosPreview", "user_uid", uid);
	}

	// ---------------------------------------------------------------- friends
	public static DataFromServer submitGetRosterToServer(String uid)
	{
		return post("getRoster", "user_uid", uid);
	}

	public static ArrayList<RosterElementEntity> parseGetRosterFromServer(String json)
	{
		return parse(json, new TypeToken<ArrayList<RosterElementEntity>>(){}.getType());
	}

	public static DataFromServer submitGetFriendInfoToServer(boolean useMail, String mail, String uid)
	{
		return post("getUserInfo", "use_mail", useMail ? "1" : "0", "user_mail", mail, "user_uid", uid);
	}

	public static RosterElementEntity parseGetFriendInfoFromServer(String json)
	{
		return parse(json, RosterElementEntity.class);
	}

	public static DataFromServer submitDeleteFriendToServer(String uid, String friendUid)
	{
		return post("deleteFriend", "user_uid", uid, "friend_user_uid", friendUid);
	}

	public static DataFromServer submitInviteFriendToServer(String toMail, String nickname, String mail, String uid)
	{
		return post("inviteFriend", "to_mail", toMail, "nickname", nickname, "user_mail", mail, "user_uid", uid);
	}

	public static DataFromServer submitGetOfflineChatMessagesToServer(String uid, String friendUid)
	{
		return post("getOfflineMessages", "user_uid", uid, "friend_user_uid", friendUid);
	}

	public static ArrayList<OfflineMsgDTO> parseGetOfflineChatMessagesFromServer(String json)
	{
		return parse(json, new TypeToken<ArrayList<OfflineMsgDTO>>(){}.getType());
	}

	public static DataFromServer submitGetOfflineAddFriendsReqToServer(String uid)
	{
		return post("getOfflineAddFriendReqs", "user_uid", uid);
	}

	public static ArrayList<RosterElementEntity> parseGetOfflineAddFriendsReqFromServer(String json)
	{
		return parseGetRosterFromServer(json);
	}

	// ---------------------------------------------------------------- groups
	public static DataFromServer submitGetGroupsListFromServer(String uid)
	{
		return post("getGroups", "user_uid", uid);
	}

	public static ArrayList<GroupEntity> parseGetGroupsListFromServer(String json)
	{
		return parse(json, new TypeToken<ArrayList<GroupEntity>>(){}.getType());
	}

	public static DataFromServer submitGetGroupInfoToServer(String gid, String uid)
	{
		return post("getGroupInfo", "g_id", gid, "user_uid", uid);
	}

	public static GroupEntity parseGetGroupInfoFromServer(String json)
	{
		return parse(json, GroupEntity.class);
	}

	public static DataFromServer submitGetGroupMembersListFromServer(String gid)
	{
		return post("getGroupMembers", "g_id", gid);
	}

	public static ArrayList<GroupMemberEntity> parseGetGroupMembersListFromServer(String json)
	{
		return parse(json, new TypeToken<ArrayList<GroupMemberEntity>>(){}.getType());
	}

	public static DataFromServer submitCreateGroupToServer(String ownerUid, String ownerNickname, ArrayList<GroupMemberEntity> members)
	{
		return post("createGroup", "owner_uid", ownerUid, "owner_nickname", ownerNickname, "members", members);
	}

	public static GroupEntity parseCreateGroupFromServer(String json)
	{
		return parse(json, GroupEntity.class);
	}

	public static DataFromServer submitInviteToGroupToServer(String inviterUid, String inviterNickname, String gid, ArrayList<ArrayList> members)
	{
		return post("inviteToGroup", "inviter_uid", inviterUid, "inviter_nickname", inviterNickname, "g_id", gid, "members", members);
	}

	public static DataFromServer submitDeleteOrQuitGroupToServer(String operatorUid, String operatorNickname, String gid, ArrayList<ArrayList> members)
	{
		return post("deleteOrQuitGroup", "operator_uid", operatorUid, "operator_nickname", operatorNickname, "g_id", gid, "members", members);
	}

	public static DataFromServer submitDismissGroupToServer(String ownerUid, String ownerNickname, String gid)
	{
		return post("dismissGroup", "owner_uid", ownerUid, "owner_nickname", ownerNickname, "g_id", gid);
	}

	public static DataFromServer submitTransferGroupToServer(String ownerUid, String newOwnerUid, String newOwnerNickname, String gid)
	{
		return post("transferGroup", "owner_uid", ownerUid, "new_owner_uid", newOwnerUid, "new_owner_nickname", newOwnerNickname, "g_id", gid);
	}

	public static DataFromServer submitGroupNameModifiyToServer(String newName, String gid, String uid, String nickname)
	{
		return post("changeGroupName", "g_name", newName, "g_id", gid, "user_uid", uid, "nickname", nickname);
	}

	public static DataFromServer submitGroupNickNameModifiyToServer(String newNickname, String gid, String uid)
	{
		return post("changeGroupNickname", "nickname_ingroup", newNickname, "g_id", gid, "user_uid", uid);
	}

	public static DataFromServer submitGroupNoticeModifiyToServer(String notice, String uid, String gid)
	{
		return post("changeGroupNotice", "g_notice", notice, "user_uid", uid, "g_id", gid);
	}

	// ---------------------------------------------------------------- big files
	public static DataFromServer queryBigFileInfoFromServer(String fileMd5, String uid, int fileKind)
	{
		return post("getBigFileInfo", "file_md5", fileMd5, "user_uid", uid, "file_kind", String.valueOf(fileKind));
	}

	public static JSONObject parseBigFileInfoFromServer(String json)
	{
		return JSONObject.parseObject(json);
	}
}
