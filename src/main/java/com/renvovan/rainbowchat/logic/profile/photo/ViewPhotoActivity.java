package com.renvovan.rainbowchat.logic.profile.photo;

import com.google.gson.JsonObject;
import com.selsatec.framework.dto.DataFromServer;

/**
 * Deletes a profile resource on the chat server (see {@link PhotosViewActivity} for the REST
 * action). There is no photo screen of its own.
 */
public class ViewPhotoActivity
{
	public static DataFromServer deleteBinaryRes_pvoice(String resourceId, String resFileName)
	{
		JsonObject body = new JsonObject();
		body.addProperty("resource_id", resourceId);
		body.addProperty("res_file_name", resFileName);
		return PhotosViewActivity.post("deleteProfileResource", body);
	}
}
