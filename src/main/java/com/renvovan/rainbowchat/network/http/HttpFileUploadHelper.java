package com.renvovan.rainbowchat.network.http;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmenix.sursoft.http.other.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * File uploads to the chat file servlets (through AppConfig.host).
 * <p>
 * Request: <code>POST</code> multipart/form-data: every entry of the params map as a form field, plus the
 * part <code>file</code> (filename = the file name) with the bytes. Answer: the JSON envelope of
 * {@link HttpRestHelper}; code 200 = stored.
 */
public class HttpFileUploadHelper
{
	private static final String TAG = "HttpFileUploadHelper";
	static final MediaType OCTET = MediaType.parse("application/octet-stream");

	/**
	 * Uploads a whole file (blocking).
	 *
	 * @return true when the server stored it
	 */
	public static boolean uploadFile(String filePath, String fileName, String url, HashMap<String, String> params)
	{
		return upload(url, params, fileName, RequestBody.create(OCTET, new File(filePath)));
	}

	/**
	 * Posts form fields and one file part (blocking).
	 */
	public static boolean upload(String url, Map<String, String> params, String fileName, RequestBody file)
	{
		MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if(params != null)
		{
			for(Map.Entry<String, String> e : params.entrySet())
				b.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
		}
		b.addFormDataPart("file", fileName, file);
		Request req = new Request.Builder().url(AppConfig.host(url)).post(b.build()).build();
		try(Response r = HttpRestHelper.CLIENT.newCall(req).execute())
		{
			JsonObject ans = JsonParser.parseString(r.body().string()).getAsJsonObject();
			return ans.has("code") && ans.get("code").getAsInt() == 200;
		}
		catch (Exception e)
		{
			Log.w(TAG, "upload to " + url + " failed", e);
			return false;
		}
	}
}
