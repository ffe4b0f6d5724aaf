/*
 * Lets the user pick a location on an AMap 2D map and returns it to the caller as a LocationMeta.
 * Once location permission is granted, the activity locates the user, moves the camera there,
 * marks the spot and runs a nearby POI search that fills the list below the map. Whenever the user
 * drags the map, the new centre is reverse-geocoded and the list is rebuilt. The isSearchData flag
 * keeps camera moves made by code from starting those lookups. Pressing OK takes a map screenshot,
 * saves, broadcasts and uploads it as a preview, then finishes with the selected item as the
 * result.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper.ContentType;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetMyselfLocationWrapper;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationOnItemClickLisenter;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationUtils;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 【选择位置】界面
 */
public class GetLocationActivity extends DataLoadableActivity
{
	private final static String TAG = GetLocationActivity.class.getSimpleName();

	/*-----------------地图相关核心属性 ---------------------------*/
    private MapView mMapView;
    private AMap mAMap;
    private ImageView mIvBackMySelfLocation; // 回到自己的位置
    private ImageView mIvCenterPin; // 中央的pin
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private Button mIvSearch; // 搜索图标
    private Button mBtnOK; // 完成按钮
	/** 获取自己位置功能的包装类 */
	private GetMyselfLocationWrapper getMyselfLocationWrapper;

	/** 【拖动地图】时中心点pin的动画 */
    private ObjectAnimator mCentPinAnimator;
    /** 自己的位置marker */
    private Marker mMyselfLocationMarker;
    
    /**
     * One listener instance is reused by every POI search; its refresh flag is reset before each
     * request, so it always reflects the latest query.
     */
    private MyOnPoiSearchLintener mMyOnPoiSearchListener;
    private GeocodeSearch.OnGeocodeSearchListener mMyOnGeocodeSearchListener;
    private View.OnClickListener mOnClickListener;
    
    /** 记录当前[选中]的POI信息 */
    private PoiItem currentSelectedPoiItem;
    
    /**
     * False while the camera is moved by code (own location, list click, search result). The next
     * camera-finish callback then skips reverse geocoding and only sets this back to true, so
     * later user drags do trigger lookups.
     */
    private boolean isSearchData = false; // 是否搜索数据
    /**
     * Overwritten with the camera zoom after each user drag, so later moveMapCamera calls keep the
     * zoom level the user chose.
     */
    private float zoom = 14f; // 添加默认地图显示，值越大显示地图信息越多
    /** 一共搜索到几页数据 */
    private int searchAllPageNum;
    /** 当前搜索到的页数 */
    private int searchNowPageNum;
    
    /** 地图下方的那个POI列表框 */
	private GetLocationPOIListUIWrapper getLocationPOIListUIWrapper = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The permission callbacks use getMyselfLocationWrapper and getLocationPOIListUIWrapper,
		// which initViews creates, so both must exist before a callback runs.
		initPermission();
	}

	@Override
	public void onResume()
	{
		super.onResume();
        mMapView.onResume(); 
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// 在activity destroy的时候先停止定位
		this.getMyselfLocationWrapper.stopLocation();

		mMapView.onDestroy();
		mPoiSearch = null;
		
		this.getMyselfLocationWrapper.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 本方法中会自动读取获取customeTitleBarResId来创建titleBar
		// 所以这里写：本界面要使用自定义ID的titleBar哦
		this.customeTitleBarResId = R.id.chatting_get_location_activity_titleBar;
		setContentView(R.layout.chatting_get_location_activity2);
		
		setTitle(getString(R.string.choose_loction));
		
		mIvSearch = getCustomeTitleBar().getLeftGeneralButton();
		mBtnOK = getCustomeTitleBar().getRightGeneralButton();
		mBtnOK.setVisibility(View.VISIBLE);
		WidgetUtils.setMargins(mBtnOK, 0, 0,ToolKits.dip2px(this,15), 0);
		WidgetUtils.setHeight(mBtnOK,ToolKits.dip2px(this,32));
		mBtnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
		mBtnOK.setText(getString(R.string.general_ok));
		_setOkButtonEnable(false);
		mIvSearch.setVisibility(View.VISIBLE);
		mIvSearch.setBackgroundResource(R.drawable.common_title_btn_search);
		
		mMapView = (MapView) findViewById(R.id.chatting_get_location_activity_map);
        mIvBackMySelfLocation = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_back_myself_location);
        mIvCenterPin = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_center_pin);
        
        

        // 初始化地址列表UI的逻辑包装类
		this.getLocationPOIListUIWrapper = new GetLocationPOIListUIWrapper(this)
		{
			@Override
			protected void afterAdapterSetSelectPosition()
			{
				// A negative selected position keeps OK disabled; any real selection, including
				// the default position 0 set after each list refresh, enables it.
				int selectPositon = this.mAddressListAdapter.getSelectPositon();
				_setOkButtonEnable(selectPositon >= 0);
			}
		};

		// 初始化获取自己位置功能的包装类
		this.getMyselfLocationWrapper = new GetMyselfLocationWrapper(this, false)
		{
			@Override
			protected void whenLocationSucess()
			{
				doWhenMyselfLocationSucess();
			}

			@Override
			protected void showHint(String content)
			{
				getLocationPOIListUIWrapper.showHintContent(content);
			}
		};
        
        // 初始化地图核心组件
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 设置是否显示缩放控件
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置地位的按钮为false
        mAMap.getUiSettings().setScaleControlsEnabled(true);// 设置比例尺是否可用
        mAMap.setMyLocationEnabled(false);// 设置是否可触发定位并且显示

        // 准备好【拖动地图】时中心点pin的跳动动画，下面的数组里面的值代表Y方向平移的数值变化
        mCentPinAnimator = ObjectAnimator.ofFloat(mIvCenterPin, "translationY", 0, -80.0f, 0);
        mCentPinAnimator.setDuration(800); // 动画时长
	}

	@Override
	protected void initListeners()
	{
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{// 设置可视范围变化时的处理
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition)
			{
				// A reverse geocode runs only once the user's own location is known and the move
				// came from the user. Example: after a list click sets isSearchData to false, this
				// branch is skipped and the flag is set back to true below.
				if (getMyselfLocationWrapper.getCurrentLocation() != null && cameraPosition != null && isSearchData)
				{
					// The locate icon turns black to show the map is no longer centred on the
					// user; the locate button turns it red again.
					mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_black);
					zoom = cameraPosition.zoom;
					LatLng target = cameraPosition.target;
					doGetAddressListByLatLong(target.latitude, target.longitude);
					
					startCenterPinAnimator();
				}

				if (!isSearchData)
				{
					isSearchData = true;
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{
				
			}
		});
		
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener()
		{
			@Override
			public void onMapClick(LatLng point)
			{
				isSearchData = true;
			}
		});
		
		mMyOnPoiSearchListener = new MyOnPoiSearchLintener();
		
		mMyOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener()
		{
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode)
			{
				Log.w(TAG, ">>>>>>>>>>> onRegeocodeSearched 返回了，i="+rCode);
				// 1000 is the AMap search success code; any other code is shown as a text hint
				// through LocationUtils.
				if (rCode == 1000)
				{
					if (result != null)
					{
						getLocationPOIListUIWrapper.showContent(ContentType.data);
						
						// The reverse-geocoded address itself becomes the selected item and is put
						// at the head of the list, ahead of the POIs returned around it.
						currentSelectedPoiItem = LocationUtils.changeToPoiItem(result);
						
						List<PoiItem> datas = getLocationPOIListUIWrapper.getListDatas();
						if (datas != null)
							datas.clear();
						datas.addAll(result.getRegeocodeAddress().getPois());
						
						// 把当前选中项也加到列表开头
						if(currentSelectedPoiItem != null)
							datas.add(0, currentSelectedPoiItem);
						
						getLocationPOIListUIWrapper.notifyDataSetChanged();
						// Selecting row 0 makes the geocoded centre the default choice and,
						// through afterAdapterSetSelectPosition, enables OK.
						getLocationPOIListUIWrapper.getAddressListAdapter().setSelectPosition(0);
					}
					else
						getLocationPOIListUIWrapper.showHintContent("返回的结果为空");
				}
				else
					getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode)
			{ }
		};
		
		this.getLocationPOIListUIWrapper.getAddressListAdapter().setOnItemClickLisenter(new LocationOnItemClickLisenter()
			{
				@Override
				public void onItemClick(int position)
				{
					try
					{
						// The flag is cleared before moving the camera so that finishing this move
						// does not reverse-geocode the POI and replace the list the user is
						// picking from.
						isSearchData = false;
						mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_black);
						PoiItem poiItem = getLocationPOIListUIWrapper.getListDatas().get(position);
						moveMapCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());

					} catch (Exception e)
					{
						// An out-of-range position or a POI without coordinates ends up here and
						// only shows a toast.
						Log.w(GetLocationActivity.TAG, e);
						Toast.makeText(GetLocationActivity.this, "未知错误！", Toast.LENGTH_LONG).show();
					}
				}
			});
		
		this.mOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getLocationPOIListUIWrapper.getListDatas();
				
				int id = v.getId();
				if (id == R.id.chatting_get_location_activity_iv_back_myself_location)
				{
					mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_red);
					// With no fix yet, a new locate request is started and its success callback
					// redraws the screen; otherwise the cached fix is reused right away.
					if(getMyselfLocationWrapper.getCurrentLocation() == null)
						getMyselfLocationWrapper.startLocation();
					else
						doWhenMyselfLocationSucess();
				}
				else if (id == R.id.widget_title_left_generalBtn)// 搜索
				{
					Intent intent = new Intent(GetLocationActivity.this, SearchLocationActivity.class);
					// Request code 1011 is matched in onActivityResult to read the chosen PoiItem
					// back.
					startActivityForResult(intent, 1011);
				}
				else if (id == R.id.widget_title_right_generalBtn)// 完成/确认
				{
					// 设置返回的结果
					final LocationMeta lm = getLocationPOIListUIWrapper.getAddressListAdapter().getSelectedItem();

					Log.w(TAG, "【位置截图】AAAAAA");
					// 获取截图方法需要的预览图fileName
					final String fileName = LocationUtils.generateLocationPreviewFileName();
					// The preview file name is stored on the meta before the screenshot is taken,
					// so the result carries the name the upload will use.
					lm.setPrewviewImgFileName(fileName);
					// If no file name could be made, only a log is written: no screenshot is
					// taken, no result is set and the page stays open.
					if(fileName != null)
					{
						// 要在截图之前设置隐藏中央的自己位置的marker哦
						mMyselfLocationMarker.setVisible(false);
						
						// The result is set and the activity finishes inside this callback, so the
						// page closes only after the map delivers its screenshot.
						mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener()
						{
							@Override
							public void onMapScreenShot(Bitmap bitmap)
							{
								Log.w(TAG, "【位置截图】BBBBB");
								// 保存截图到文件中
								Object[] saveResult = LocationUtils.saveMapScreenShot(bitmap
										, 1
										, lm.getLocationTitle()
										, fileName);
								
								if(saveResult != null)
								{
									// saveMapScreenShot returns a pair: a Boolean success flag at
									// index 0 and the saved File at index 1.
									boolean success = (Boolean)saveResult[0];
									File file = (File)saveResult[1];
									
									if(success)
									{
										if(file != null)
										{
											final String wxfileName = file.getName();
											final String filePath = file.getAbsolutePath();
											BroadcastToolKits.locationMsgPreviewImgUploaded_SEND(GetLocationActivity.this, wxfileName);
											// The upload runs on the application context because
											// this activity finishes right after starting it.
											new LocationUtils.LocationPreviewUploaderAsync(ActivityStackManager.getInstance().getApplication()).execute(filePath, wxfileName);
										}
										else
											Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法返回的File对象是空，预览图上传无法继续。");
									}
									else
										Log.w(TAG, "【位置截图-onMapScreenShot】截图保存文件失败，预览图上传无法继续。");
								}
								else
									Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法的返回结果为空，预览图上传无法继续。");
									
								
								
								Intent intent = new Intent();
								intent.putExtra("selected_location", lm);
								setResult(Activity.RESULT_OK, intent);
								
								Log.w(TAG, "【位置截图】DDDDDD-x");
								
								// 地图获得截图后，关闭本页面
								GetLocationActivity.this.finish();
								
								Log.w(TAG, "【位置截图】EEEEEE-x");
							}
						});
					}
					else
						Log.w(TAG, "【位置截图-onMapScreenShot】生成的fileName为空，位置预览图无法成功保存哦！");
					
					Log.w(TAG, "【位置截图】CCCCC");
				}
			}
		};
		
		mIvSearch.setOnClickListener(mOnClickListener);
		mIvBackMySelfLocation.setOnClickListener(mOnClickListener);
		mBtnOK.setOnClickListener(mOnClickListener);
	}
	
	private void initPermission(){
		PermissionManager.requestPermission_LOCATION(this, new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				getMyselfLocationWrapper.startLocation();
			}
		}, new Observer() {
			@Override
			public void update(Observable o, Object data) {
				// The denied callback receives the list of refused permission names, which is
				// formatted with the app name into a hint shown in place of the list.
				List<String> permissionNames = (List<String>) data;
				String stips = MessageFormat.format($$(R.string.rb_permission_setting_content),
						com.selsatec.android.ToolKits.getAppName(GetLocationActivity.this), permissionNames);
				getLocationPOIListUIWrapper.showHintContent(stips);
			}
		});
	}

	/**
	 * POI地址搜索方法。
	 *
	 * @param isReflsh 是否刷新搜索结果的显示内容（刷新则会从第一页开始搜索）
	 * @param key 关键词
	 * @param city 只扫描哪个城市
	 * @param lpTemp 只搜索哪个节点周边
	 *
	 */
	protected void doGetAddressListBySearchQuery(boolean isReflsh, String key, String city, LatLonPoint lpTemp){
		// A new Query object replaces mQuery on every call; onPoiSearched compares against it to
		// drop replies to older searches.
		mQuery = new PoiSearch.Query(key, "", city);
        mQuery.setPageSize(30);
        // Refreshing restarts at page 0; otherwise the next page is requested. Example: with
        // searchAllPageNum 3 and searchNowPageNum 3, the counter becomes 4 > 3 and no search is
        // sent. A fresh screen has both values at 0, so the first refresh search proceeds.
        if(isReflsh)
        	searchNowPageNum = 0;
        else
        	searchNowPageNum++;
        
        if(searchNowPageNum > searchAllPageNum)
        	return;
        mQuery.setPageNum(searchNowPageNum);

        mPoiSearch = new PoiSearch(this, mQuery);
        mMyOnPoiSearchListener.IsReflsh(isReflsh);
        mPoiSearch.setOnPoiSearchListener(mMyOnPoiSearchListener);

        if(lpTemp != null)// 周边搜索
        	mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, true));// 搜索，默认排序是按照距离远近排序的。
        mPoiSearch.searchPOIAsyn();// 异步搜索
        
        getLocationPOIListUIWrapper.showContent(ContentType.progress);
	}

	/**
	 * 获取以坐标点为中心[周围]的地址列表显示数据。
	 *
	 * @param latitude
	 * @param longitude
	 *
	 */
    private void doGetAddressListByLatLong(double latitude, double longitude)
    {
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		// Looks up the address and POIs within 3000 metres of the point, treating the input as
		// AMap coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(mMyOnGeocodeSearchListener);
        
        getLocationPOIListUIWrapper.showContent(ContentType.progress);
    }
    
    /**
     * 自己的位置获取成功时（如从null获得到位置信息或补充了位置信息后）来进行界面UI的渲染。
     */
    private void doWhenMyselfLocationSucess()
    {
    	AMapLocation loc = getMyselfLocationWrapper.getCurrentLocation();
    	
		// The camera move below is made by code, so the flag is cleared to keep its finish
		// callback from reverse-geocoding.
		isSearchData = false;
		
		// 记录当前选中信息
		currentSelectedPoiItem = LocationUtils.changeToPoiItem(loc);
		
		// An empty keyword limited to the user's city and a 10 km radius lists nearby POIs in
		// general.
		doGetAddressListBySearchQuery(true, "", loc.getCity(), new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
		moveMapCamera(loc.getLatitude(), loc.getLongitude());
		refleshDefaultLocationMark(loc.getLatitude(), loc.getLongitude());
    }
    
    private void startCenterPinAnimator()
    {
       // Starting only when idle keeps rapid drags from restarting the bounce midway.
       if(mCentPinAnimator != null && !mCentPinAnimator.isRunning())
    	   mCentPinAnimator.start();
    }

    /**
     * 将地图镜头移动到指定的经纬度处。
     *
     * @param latitude
     * @param longitude
     */
    private void moveMapCamera(double latitude, double longitude)
    {
        if (mAMap != null)
        {
			mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude),  // 镜头移动的目标经纬度坐标
					zoom));  // 移动到的缩放等级
        }
    }

    /** 生成或更新地图上自己位置的标记 */
	private void refleshDefaultLocationMark(double latitude, double longitude)
	{
		// 若未创建过“MyselfLocation”标记，则创建之
		if (mMyselfLocationMarker == null)
        {
            // The marker is created once and only moved afterwards. Anchor (0.5, 0.6) places the
            // point horizontally centred and 60% down the icon.
            mMyselfLocationMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .anchor(0.5f, 0.6f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            this.getResources(), R.drawable.chatting_location_current_flag_icon)))
                    .draggable(true));
        }

		// 显示为【当前点哦】
		mMyselfLocationMarker.setPosition(new LatLng(latitude, longitude));
	}

    private void _resetOkButton()
    {
		// The disabled look uses a transparent background and white text at 50% opacity.
		this.mBtnOK.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
		this.mBtnOK.setTextColor(getResources().getColor(R.color.white_50transparent));
    	this.mBtnOK.setEnabled(false);
    }

    private void _setOkButtonEnable(boolean enable)
    {
    	if(enable)
    	{
    		this.mBtnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
			this.mBtnOK.setTextColor(getResources().getColor(com.welmenix.base.R.color.white));
        	this.mBtnOK.setEnabled(true);
    	}
    	else
    	{
    		_resetOkButton();
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if((data != null) && (1011 == requestCode))
		{
			try
			{
				// The assignment sits inside the test, so a reply without "searchInfo" sets
				// currentSelectedPoiItem to null and nothing else happens.
				if(((currentSelectedPoiItem = data.getParcelableExtra("searchInfo"))!= null))
				{
					isSearchData = false;
					AMapLocation myLoc = getMyselfLocationWrapper.getCurrentLocation();
					// The user's own city is preferred when a fix exists; otherwise the city of
					// the chosen POI bounds the search around it.
					doGetAddressListBySearchQuery(true, "", myLoc != null ? myLoc.getCity() : currentSelectedPoiItem.getCityName(),
							currentSelectedPoiItem.getLatLonPoint());
					moveMapCamera(currentSelectedPoiItem.getLatLonPoint().getLatitude(), currentSelectedPoiItem.getLatLonPoint().getLongitude());
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}
	}

	/**
     * 自定义的搜索监听器。
     *
     */
	class MyOnPoiSearchLintener implements PoiSearch.OnPoiSearchListener
	{
		/**
		 * Set through IsReflsh before each request. When true, the list is cleared and the
		 * selected item is put first; when false, the new page is appended.
		 */
		private boolean isReflsh;

		public void IsReflsh(boolean isReflsh)
		{
			this.isReflsh = isReflsh;
		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode)
		{
			if (rCode == 1000)
			{
				if (result != null && result.getQuery() != null)
				{// 搜索poi的结果
					// The page count is taken from every successful reply, including stale ones,
					// and bounds the paging in doGetAddressListBySearchQuery.
					searchAllPageNum = result.getPageCount();
					// Only the reply to the most recent mQuery updates the list, so slow answers
					// to earlier searches are ignored.
					if (result.getQuery().equals(mQuery))
					{// 是否是同一条
						getLocationPOIListUIWrapper.showContent(ContentType.data);
						
						List<PoiItem> datas = getLocationPOIListUIWrapper.getListDatas();
						if(isReflsh && datas != null)
						{
							datas.clear();
							
							// 把当前选中项也默认加到列表开头
							if(currentSelectedPoiItem != null)
								datas.add(0, currentSelectedPoiItem);
						}
						
						datas.addAll(result.getPois());
						
						if(getLocationPOIListUIWrapper.getAddressListAdapter() != null)
						{
							getLocationPOIListUIWrapper.notifyDataSetChanged();
							// Row 0 is either the current selection or, when paging, the first row
							// already shown, so the default choice stays at the top.
							getLocationPOIListUIWrapper.getAddressListAdapter().setSelectPosition(0);// 默认选择第一条哦
						}
					}
				}
				else
					getLocationPOIListUIWrapper.showHintContent("没有返回正确的结果");
			}
			else
				getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
		}

		@Override
		public void onPoiItemSearched(PoiItem item, int rCode)
		{ }
	}

	@Override
	protected DataFromServer queryData(String... pWHCodeAndRefleshUI)
	{
		// Base-class data-loading hook; this screen loads nothing through it and returns null.
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView)
	{
		
	}
}
