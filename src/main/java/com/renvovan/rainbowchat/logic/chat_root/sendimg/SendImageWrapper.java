package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.LinearLayout;

import com.Const;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.selsatec.android.BitmapHelper;
import com.selsatec.epc.common.file.FileHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sends pictures in a chat: takes a photo or takes the pictures the picker returned, stores each
 * (scaled to at most 1280 px, as JPEG named by its MD5) in the picture directory and adds an
 * outgoing picture message, whose upload and sending the chat list then runs.
 */
public class SendImageWrapper
{
	private static final String TAG = SendImageWrapper.class.getSimpleName();
	/** Request code of the camera. */
	private static final int REQUEST_TAKE_PHOTO = 1001;
	/** Key of the photo's URI in the activity's saved state. */
	private static final String PHOTO_URI = "photoUri";

	private final Activity parentActivity;
	private final String toId;
	private final String usedFor;
	private Uri photoUri;

	/**
	 * @param toId the friend uid or group id the pictures go to
	 * @param usedFor the kind of chat (a Const.CHAT_TYPE_*)
	 */
	public SendImageWrapper(Activity parentActivity, LinearLayout rootLayout, String toId, String usedFor)
	{
		this.parentActivity = parentActivity;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	/** Opens the camera; the photo comes back to {@link #onParantActivityResult}. */
	public void doTakePhoto()
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		photoUri = parentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		parentActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_TAKE_PHOTO);
	}

	/** Keeps the photo's URI while the camera is open, as the activity may be made again meanwhile. */
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putParcelable(PHOTO_URI, photoUri);
	}

	/** Takes back the photo's URI that {@link #onSaveInstanceState} kept. */
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable(PHOTO_URI);
	}

	/**
	 * Sends what the camera or a picture picker returned: the taken photo, the paths under
	 * {@link ImageSelector#SELECT_RESULT}, or a picked content URI.
	 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data) throws Exception
	{
		if(resultCode != Activity.RESULT_OK)
		{
			if(requestCode == REQUEST_TAKE_PHOTO && photoUri != null)
			{
				parentActivity.getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
			return;
		}
		if(requestCode == REQUEST_TAKE_PHOTO)
			sendImage(photoUri);
		else if(data != null && data.getStringArrayListExtra(ImageSelector.SELECT_RESULT) != null)
		{
			ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
			for(String p : paths)
				sendImage(Uri.fromFile(new File(p)));
		}
		else if(data != null && data.getData() != null)
			sendImage(data.getData());
	}

	private void sendImage(Uri uri) throws Exception
	{
		InputStream in = parentActivity.getContentResolver().openInputStream(uri);
		Bitmap b;
		try
		{
			b = BitmapFactory.decodeStream(in);
		}
		finally
		{
			in.close();
		}
		if(b == null)
			throw new Exception("not a picture: " + uri);
		float scale = Math.min(1f, 1280f / Math.max(b.getWidth(), b.getHeight()));
		b = BitmapHelper.decreaseBitmapSize(b, scale, true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		byte[] jpeg = bos.toByteArray();
		String fileName = FileHelper.getFileMD5(jpeg) + ".jpg";
		File f = new File(SendImageHelper.getSendPicSavedDirHasSlash(parentActivity) + fileName);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try
		{
			out.write(jpeg);
		}
		finally
		{
			out.close();
		}
		Log.d(TAG, "picture to send: " + f);
		doSendLogic(parentActivity, toId, usedFor, fileName);
	}

	/**
	 * Adds an outgoing picture message for a picture already in the picture directory; its upload
	 * and sending follow from the chat list.
	 */
	public static void doSendLogic(Context context, String toId, String usedFor, String fileName)
	{
		String fp = Protocal.genFingerPrint();
		if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp));
		else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp));
		else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp));
	}
}
