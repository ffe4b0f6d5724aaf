/*
 * Helpers for sending a location in chat. They build preview-image URLs, either from the app's
 * download servlet or from the AMap static-map service, and choose a local directory and random
 * file names for saved previews. They turn AMap search and location error codes into Chinese text,
 * and convert between PoiItem, AMapLocation, RegeocodeResult and GetLocationPOIEntity.
 * saveMapScreenShot writes a captured map bitmap into the directory from
 * getLocationPreviewImgSavedDirHasSlash, and LocationPreviewUploaderAsync uploads such a file by
 * path and name. The download URL and the upload both take the user uid from the IM client's local
 * user info.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils;

import com.welmenix.sursoft.http.other.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity;
import com.renvovan.rainbowchat.network.http.HttpFileUploadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Location related utilities (preview images, error descriptions, POI conversion).
 */
public class LocationUtils
{
	/**
	 * Log tag used by saveMapScreenShot and by the upload task's result logging.
	 */
	private final static String TAG;
    static
    {
    	TAG = "LocationUtils";
    }

	public final static String LOCATION_INFO = "locationInfo";
	public final static String SEARCH_INFO = "searchInfo";

    public static String getGaodeWebServicesAPIKey(Context context)
    {
    	// Reads the AMap web-service key from the application's manifest meta-data under this
    	// name; getPreviewImageDownloadURL2 appends it to the static-map URL.
    	return ToolKits.getApplicationMetaData(context, "com.renvovan.rainbowchat.amap.web.apikey");
    }
    
	/**
	 * 取位置预览图的下载地址，本地用户信息不存在时返回null。
	 */
	public static String getPreviewImageDownloadURL(Context context, String uuidFileName, boolean _needDump)
	{
		// The uid comes from the IM client's local user, and without it no URL can be built, so
		// the method returns null.
		RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if (localUserInfo != null)
		{
			// The base address is passed through AppConfig.host, then query parameters are
			// appended unencoded; e.g. uid "u1", file "ab.jpg", _needDump true gives
			// "...BinaryDownloader?action=location_d&user_uid=u1&file_name=ab.jpg&need_dump=1".
			String result = AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/BinaryDownloader");
			result += "?action=location_d";
			result += "&user_uid=" + localUserInfo.getUser_uid();
			result += "&file_name=" + uuidFileName;
			result += "&need_dump=" + (_needDump ? "1" : "0");
			return result;
		}
		return null;
	}

	/**
	 * 取高德静态地图的预览图地址。
	 */
	public static String getPreviewImageDownloadURL2(Context context, double longitude, double latitude)
	{
		// Longitude comes before latitude in the location parameter; e.g. 116.4 and 39.9 give
		// "location=116.4,39.9", at zoom 14, scale 2 and size 240*100.
		String imgURL = "https://restapi.amap.com/v3/staticmap?location="+longitude + ","+ latitude
				+ "&zoom=14&scale=2&size=240*100&key="+getGaodeWebServicesAPIKey(context);
		return imgURL;
	}

    /**
     * 取位置预览图文件将被保存的目录路径。
     * 结果会带“/”结束
     *
     * @return 结果为目录字符串路径
     * @see #getLocationPreviewImgSavedDir()
     */
    public static String getLocationPreviewImgSavedDirHasSlash()
    {
        String r = getLocationPreviewImgSavedDir();
        // A null directory (no external storage) stays null; otherwise the trailing slash lets a
        // file name be concatenated directly, as saveMapScreenShot does.
        return r == null? null:r+"/";
    }

    /**
     * 取位置预览图文件将被保存的目录路径。
     * 比如：/.../.rainbowchatx_pro/img
     *
     * @return 结果为目录字符串路径，外部存储不可用时为null
     * @see #getLocationPreviewImgSavedDirHasSlash()
     */
    public static String getLocationPreviewImgSavedDir()
    {
        String r = null;

        // The directory is only computed here, never created; saveMapScreenShot creates it with
        // mkdirs when saving.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if(externalStorageDirectory != null && externalStorageDirectory.exists())
        {
            r = externalStorageDirectory.getAbsolutePath();
            r += "/.rainbowchatx_pro/img";
        }

        return r;
    }

    /**
     * 生成位置预览图文件保存时的文件名
     *
     * @return 生成位置预览图文件保存时的文件名。
     */
    public static String generateLocationPreviewFileName()
	{
		// A random UUID has 36 characters including four hyphens, so removing them leaves 32 hex
		// characters, and ".jpg" is appended.
		String uuid = UUID.randomUUID().toString();
	    if(uuid != null)
	    	uuid = uuid.replaceAll("-", "") + ".jpg";
	    return uuid;
	}

    
	/**
	 * Always starts with "搜索结果错误码：" and the code, then appends a description only for the listed
	 * codes; e.g. 1802 gives "搜索结果错误码：1802, socket 连接超时 - SocketTimeoutException", while an
	 * unlisted code yields just the prefix and number.
	 */
	public static String getSearchResponseErrorCodeDesc(int code)
	{ 
		StringBuilder sbd = new StringBuilder();
		sbd.append("搜索结果错误码：").append(code);
		switch(code)
		{
			case 1001 :
				sbd.append(", 开发者签名未通过");
				break;
			case 1002 :
				sbd.append(", 用户Key不正确或过期");
				break;
			case 1003 :
				sbd.append(", 没有权限使用相应的接口");
				break;
			case 1008 :
				sbd.append(", MD5安全码未通过验证");
				break;
			case 1009 :
				sbd.append(", 请求Key与绑定平台不符");
				break;
			case 1012 :
				sbd.append(", 权限不足，服务请求被拒绝");
				break;
			case 1013 :
				sbd.append(", 该Key被删除");
				break;
			case 1100 :
				sbd.append(", 引擎服务响应错误");
				break;
			case 1101 :
				sbd.append(", 引擎返回数据异常");
				break;
			case 1102 :
				sbd.append(", 高德服务端请求链接超时");
				break;
			case 1103 :
				sbd.append(", 读取服务结果返回超时");
				break;
			case 1200 :
				sbd.append(", 请求参数非法");
				break;
			case 1201 :
				sbd.append(", 请求条件中，缺少必填参数");
				break;
			case 1202 :
				sbd.append(", 服务请求协议非法");
				break;
			case 1203 :
				sbd.append(", 服务端未知错误");
				break;
			case 1800 :
				sbd.append(", 服务端新增错误");
				break;
			case 1801 :
				sbd.append(", 协议解析错误");
				break;
			case 1802 :
				sbd.append(", socket 连接超时 - SocketTimeoutException");
				break;
			case 1803 :
				sbd.append(", url异常 - MalformedURLException");
				break;
			case 1804 :
				sbd.append(", 未知主机 - UnKnowHostException");
				break;
			case 1806 :
				sbd.append(", http或socket连接失败 - ConnectionException");
				break;
			case 1900 :
				sbd.append(", 未知错误");
				break;
			case 1901 :
				sbd.append(", 参数无效");
				break;
			case 1902 :
				sbd.append(", IO 操作异常 - IOException");
				break;
			case 1903 :
				sbd.append(", 空指针异常 - NullPointException");
				break;
			case 2000 :
				sbd.append(", Tableid格式不正确");
				break;
			case 2001 :
				sbd.append(", 数据ID不存在");
				break;
			case 2002 :
				sbd.append(", 云检索服务器维护中");
				break;
			case 2003 :
				sbd.append(", Key对应的tableID不存在");
				break;
			case 2100 :
				sbd.append(", 找不到对应的userid信息");
				break;
			case 2101 :
				sbd.append(", App Key未开通“附近”功能");
				break;
			case 2200 :
				sbd.append(", 在开启自动上传功能的同时对表进行清除或者开启单点上传的功能");
				break;
			case 2201 :
				sbd.append(", USERID非法");
				break;
			case 2202 :
				sbd.append(", NearbyInfo对象为空");
				break;
			case 2203 :
				sbd.append(", 两次单次上传的间隔低于7秒");
				break;
			case 2204 :
				sbd.append(", Point为空，或与前次上传的相同");
				break;
			case 3000 :
				sbd.append(", 规划点（包括起点、终点、途经点）不在中国陆地范围内");
				break;
			case 3001 :
				sbd.append(", 规划点（包括起点、终点、途经点）附近搜不到路");
				break;
			case 3002 :
				sbd.append(", 路线计算失败，通常是由于道路连通关系导致");
				break;
			case 3003 :
				sbd.append(", 步行算路起点、终点距离过长导致算路失败。");
				break;
			case 4000 :
				sbd.append(", 短串分享认证失败");
				break;
			case 4001 :
				sbd.append(", 短串请求失败");
				break;
		}
		return sbd.toString();
	}

	
	public static String getLocationErrorDesc(int errorCode)
	{
		// Unlike the search codes, a known location code replaces this default text entirely
		// rather than appending to it; e.g. 12 returns only the permission hint.
		String desc = "定位错误码：" + errorCode;
    	switch(errorCode)
    	{
			case 4 :
				desc = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
				break;
			case 7 :
				desc = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
				break;
			case 12 :
				desc = "请在设备的设置中开启app的定位权限。";
				break;
			case 18 :
				desc = "建议手机关闭飞行模式，并打开WIFI开关";
				break;
			case 19 :
				desc = "建议手机插上sim卡，打开WIFI开关";
				break;
		}
    	return desc;
	}
	
	public static void showLocationError(Activity parentActivity, int errorCode)
	{
		String errMsg = getLocationErrorDesc(errorCode);
		// Uses the application context for a long toast; parentActivity must not be null.
		Toast.makeText(parentActivity.getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
	}
	
	
	
	/**
	 * 将一个 POI 对象转成它所代表的定位信息对象。
	 * 
	 * @param poiItem POI 对象
	 * @return 它所代表的定位信息对象（注意：并非是准确的定位信息）
	 */
	public static AMapLocation changeToAMapLocation(PoiItem poiItem)
	{
		// Null input returns null, and so does any exception while copying, e.g. a POI without a
		// LatLonPoint throws on getLatitude and is caught.
		if(poiItem != null)
		{
			AMapLocation aMapLocation= null;
			try
			{
				aMapLocation = new AMapLocation("lbs");
				aMapLocation.setAdCode(poiItem.getAdCode());
				// Province, city, district and snippet are joined with no separator, and by Java
				// string concatenation a null part appears as the text "null".
				aMapLocation.setAddress(poiItem.getProvinceName()+poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet());
				aMapLocation.setCity(poiItem.getCityName());
				aMapLocation.setCityCode(poiItem.getCityCode());
				aMapLocation.setDistrict(poiItem.getAdName());
				aMapLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
				aMapLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());
				aMapLocation.setPoiName(poiItem.getTitle());
				aMapLocation.setProvince(poiItem.getProvinceName());
				// The business area is stored as the street, and changeToPoiItem(AMapLocation)
				// maps the street back to the business area, so this field survives a round trip.
				aMapLocation.setStreet(poiItem.getBusinessArea());
			}
			catch(Exception e)
			{
				aMapLocation = null;
				e.printStackTrace();
			}
			
    		return aMapLocation;
		}
		return null;
	}
	
	/**
	 * 由定位对象封装一个 GetLocationPOIEntity 对象。
	 * 	
	 * @param aMapLocation 定位对象
	 * @return GetLocationPOIEntity 对象
	 */
	public static GetLocationPOIEntity changeToPoiItem(AMapLocation aMapLocation)
	{
		if(aMapLocation != null)
		{
			GetLocationPOIEntity poiItem = null;
			try
			{
				// The title falls back in order: description, then POI name, then street, then the
				// literal "位置" when all are empty.
				String title = aMapLocation.getDescription();
				if(TextUtils.isEmpty(title))
					title = aMapLocation.getPoiName();
				if(TextUtils.isEmpty(title))
					title = aMapLocation.getStreet();
				if(TextUtils.isEmpty(title))
					title = "位置";
				
				// The location's building id serves as the POI id, and its latitude/longitude form
				// a new LatLonPoint.
				poiItem = new GetLocationPOIEntity(aMapLocation.getBuildingId()
						, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude())
						, title
						, aMapLocation.getAddress());
				
				poiItem.setAdCode(aMapLocation.getAdCode());
				poiItem.setAdName(aMapLocation.getDistrict());
				poiItem.setBusinessArea(aMapLocation.getStreet());
				poiItem.setCityCode(aMapLocation.getCityCode());
				poiItem.setCityName(aMapLocation.getCity());
				poiItem.setProvinceName(aMapLocation.getProvince());
				
				poiItem.setContentForShow(aMapLocation.getAddress());
			}
			catch(Exception e)
			{
				poiItem = null;
				e.printStackTrace();
			}
			
    		return poiItem;
		}
		return null;
	}
	
	/**
	 * 由逆地理编码结果封装一个 GetLocationPOIEntity 对象。
	 * 
	 * @param address 逆地理编码结果
	 * @return GetLocationPOIEntity 对象
	 */
	public static GetLocationPOIEntity changeToPoiItem(RegeocodeResult address)
	{
		if(address != null)
		{
			GetLocationPOIEntity poiItem = null;
			try
			{
				// A null RegeocodeAddress or query makes a later call throw; the catch then turns
				// that into a null result.
				RegeocodeAddress regeocodeAddress = address.getRegeocodeAddress();
				
				// The title falls back in order: building, neighborhood, township, formatted
				// address, then "位置".
				String title = regeocodeAddress.getBuilding();
				if(TextUtils.isEmpty(title))
					title = regeocodeAddress.getNeighborhood();
				if(TextUtils.isEmpty(title))
					title = regeocodeAddress.getTownship();
				if(TextUtils.isEmpty(title))
					title = regeocodeAddress.getFormatAddress();
				if(TextUtils.isEmpty(title))
					title = "位置";
				
				poiItem = new GetLocationPOIEntity(regeocodeAddress.getBuilding()
						, address.getRegeocodeQuery().getPoint()
						, title
						, regeocodeAddress.getFormatAddress());
				
				poiItem.setAdCode(regeocodeAddress.getAdCode());
				poiItem.setAdName(regeocodeAddress.getDistrict());
				List<BusinessArea> businessAreas = regeocodeAddress.getBusinessAreas();
				// Only the first business area's name is kept, and an empty list gives null.
				poiItem.setBusinessArea(businessAreas.size() > 0 ? businessAreas.get(0).getName() : null);
				poiItem.setCityCode(regeocodeAddress.getCityCode());
				poiItem.setCityName(regeocodeAddress.getCity());
				poiItem.setProvinceName(regeocodeAddress.getProvince());
				
				poiItem.setContentForShow(regeocodeAddress.getFormatAddress());
			}
			catch(Exception e)
			{
				poiItem = null;
				e.printStackTrace();
			}
			
    		return poiItem;
		}
		return null;
	} 
	
	/**
	 * 压缩并保存位置截图。
	 * 
	 * @return success为true且file不为null为成功
	 */
	public static Object[] saveMapScreenShot(Bitmap bitmap, int bitmapLoadedState, String title, String fileName)
	{
		
		// Results are returned as {Boolean success, File or null}, and callers must check both
		// entries.
		File file = null;
		boolean success = false;
		//保存截图文件
		if (bitmap == null)
		{
			Log.w(TAG,"【位置截图-保存】bitmap为空，没有成功截到位置预览图！");
			// An absent bitmap returns before any path is built, so the file entry is null.
			return new Object[] {success, null}; 
		}
		
		try
		{
			if (fileName != null)
			{
				Log.i(TAG, "【位置截图-保存】要保存的文件名为：" + fileName + "，预览图保存进入下一步.....");

				// 开始准备压缩图片和进行文件保存了
				bitmap = BitmapHelper.decreaseBitmapSize(bitmap, 1f, true);

				if (bitmap != null)
				{
					// The path is the preview directory with its slash plus the given name, and
					// missing parent directories are created first.
					file = new File(LocationUtils.getLocationPreviewImgSavedDirHasSlash() + fileName);
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					success = BitmapHelper.saveBitmapToFile(bitmap, 30, file);

					// bitmapLoadedState only affects the log text: 0 means the map had not
					// finished rendering (the shot shows a grid), and any other value means it
					// had.
					String bitmapStateDesc = (bitmapLoadedState == 0) ? "地图未渲染完成|截屏有网格" : "地图渲染完成|截屏无网格";
					if (success)
						Log.i(TAG, "【位置截图-保存】预览图保存文件成功【OK】（位置：" + file.getAbsolutePath() + "，" + bitmapStateDesc + "）");
				}
				else
				{
					success = false;
					Log.w(TAG, "【位置截图-保存】预览图尺寸压缩失败了，结果为null，预览图保存处理提前结束！");
				}
			}
			else
			{
				success = false;
				Log.w(TAG, "【位置截图-保存】要保存的fileName为空，位置预览图无法成功保存哦！");
			}
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep a
			// failed compression from crashing the caller.
			success = false;
			Log.w(TAG, "【位置截图-保存】位置" + title + "的预览图尺寸压缩时OOM了", e); // 压缩时OOM了时的处理：直接提示OOM
		}
		catch (Exception e)
		{
			success = false;
			Log.w(TAG, "【位置截图-保存】位置" + title + "的预览图保存过程中出错了，原因：" + e.getMessage(), e); // 保存过程中出错了时
		}

		// file can be non-null while success is false, e.g. when saveBitmapToFile returns false
		// after the path was built.
		return new Object[] {success, file};
	}
	
	
	/**
	 * 上传位置预览图文件的异步任务，参数依次为：文件路径、文件名。
	 */
	public static class LocationPreviewUploaderAsync extends DataLoadingAsyncTask<Object, Integer, Boolean>
	{
        /**
         * The path and name are stored in doInBackground so onPostExecuteImpl can name the file in
         * its log.
         */
        private String locationPreviewFilePath = null;
    	private String locationPreviewFileName = null;
    	
		public LocationPreviewUploaderAsync(Context context)
		{
			super(context, false);
		}
		
		@Override
		protected Boolean doInBackground(Object... args)
		{
			// Expects args[0] to be the file path and args[1] the file name, both Strings; any
			// other type throws ClassCastException.
			this.locationPreviewFilePath = (String)args[0];
	    	this.locationPreviewFileName = (String)args[1];
	    	

	        RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
	        
	        HashMap<String, String> otherParams = new HashMap<String, String>();
	        // If there is no local user, an empty uid is sent instead of failing.
	        otherParams.put("user_uid", localUserInfo!=null?localUserInfo.getUser_uid():"");
	        otherParams.put("file_name", this.locationPreviewFileName);
	        // The boolean returned by HttpFileUploadHelper.uploadFile becomes the task result; the
	        // uid and file name travel as extra form parameters.
	        boolean r = HttpFileUploadHelper.uploadFile(this.locationPreviewFilePath
	        	, this.locationPreviewFileName
	        	, "http://203.0.113.10:8006/rainbowchat_pro/LocationPreviewUploader"
	        	, otherParams);
	        
	        return Boolean.valueOf(r);
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// A null result is ignored; otherwise success or failure is only logged, and no UI is
			// touched.
			if(result != null)
			{
				boolean r = ((Boolean)result).booleanValue();
				if(!r)
					Log.w(TAG, "【位置截图-上传】预览图文件上传失败【NO】（"+this.locationPreviewFilePath+"）");
				else
					Log.i(TAG, "【位置截图-上传】预览图文件上传成功【OK】（"+this.locationPreviewFilePath+"）");
			}
		}
	}
}
