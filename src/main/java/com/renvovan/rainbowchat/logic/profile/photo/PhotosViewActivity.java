package com.renvovan.rainbowchat.logic.profile.photo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatec.framework.dto.DataFromServer;
import com.welmenix.sursoft.http.other.AppConfig;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The profile resources (photos, voices) a user has on the chat server. Only the lookups are
 * here; there is no photo screen of its own.
 * <p>
 * REST actions (answer {"code":200,"data":...} like the other chat REST calls):
 * getProfileResources {user_uid, res_type} gives rows [resource_id, res_file_name,
 * res_human_size, view_count]; deleteProfileResource {resource_id, res_file_name} gives "1".
 */
public class PhotosViewActivity
{
	private static final String TAG = PhotosViewActivity.class.getSimpleName();

	/**
	 * @param resType 0 photos, 1 voices
	 * @return on success the JSON array of the user's resource rows
	 */
	public static DataFromServer queryProfileResource(String uid, int resType)
	{
		JsonObject body = new JsonObject();
		body.addProperty("user_uid", uid);
		body.addProperty("res_type", resType);
		return post("getProfileResources", body);
	}

	/**
	 * @param row one row of {@link #queryProfileResource}'s answer
	 */
	public static IdentDTO parseProfileResourceToIdentDTO(Vector row, String uid, int resType)
	{
		IdentDTO d = new IdentDTO();
		d.user_uid = uid;
		d.res_type = resType;
		d.resource_id = String.valueOf(row.get(0));
		d.res_file_name = (String) row.get(1);
		d.res_human_size = String.valueOf(row.get(2));
		d.view_count = String.valueOf(row.get(3));
		return d;
	}

	static DataFromServer post(String action, JsonObject body)
	{
		DataFromServer dfs = new DataFromServer();
		Request req = new Request.Builder().url(AppConfig.host(HttpRestHelper.REST_URL + action))
				.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(body))).build();
		try(Response r = HttpRestHelper.CLIENT.newCall(req).execute())
		{
			JsonObject ans = JsonParser.parseString(r.body().string()).getAsJsonObject();
			JsonElement data = ans.get("data");
			dfs.setSuccess(ans.has("code") && ans.get("code").getAsInt() == 200);
			if(dfs.isSuccess() && data != null && !data.isJsonNull())
				dfs.setReturnValue(data.isJsonPrimitive() ? data.getAsString() : data.toString());
		}
		catch (Exception e)
		{
			Log.w(TAG, action + " failed", e);
		}
		return dfs;
	}

	/** One profile resource of a user. */
	public static class IdentDTO
	{
		private String user_uid;
		private int res_type;
		private String resource_id;
		private String res_file_name;
		private String res_human_size;
		private String view_count;
		private final Message.DownloadStatus downloadStatus = new Message.DownloadStatus();

		public String getUser_uid() { return user_uid; }
		public int getRes_type() { return res_type; }
		public String getResource_id() { return resource_id; }
		public String getRes_file_name() { return res_file_name; }
		public String getRes_human_size() { return res_human_size; }
		public String getView_count() { return view_count; }
		public Message.DownloadStatus getDownloadStatus() { return downloadStatus; }
	}
}
