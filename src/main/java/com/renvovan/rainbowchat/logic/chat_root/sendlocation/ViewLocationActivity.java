package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.welmenix.schoolunite.R;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.utils.IntentFactory;

/**
 * 【查看位置】界面：聊天中收到（或发出）的位置，地图以它为中心并标上标记，下方是位置名称和地址。只看不选。
 */
public class ViewLocationActivity extends DataLoadableActivity
{
	private MapView mMapView;
	private LocationMeta locationMeta;

	@Override
	protected void initDataFromIntent()
	{
		locationMeta = IntentFactory.parseViewLocationActivityIntent(getIntent());
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.chatting_view_location_activity_titleBar;
		setContentView(R.layout.chatting_view_location_activity);
		setTitle(getString(R.string.general_location_desc));
		// Nothing to load: the place came with the intent.
		setLoadDataOnCreate(false);

		((TextView) findViewById(R.id.chatting_view_location_activity_title)).setText(locationMeta.getLocationTitle());
		((TextView) findViewById(R.id.chatting_view_location_activity_address)).setText(locationMeta.getLocationContent());

		mMapView = (MapView) findViewById(R.id.chatting_view_location_activity_map);
		mMapView.onCreate(savedInstanceState);
		AMap aMap = mMapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		LatLng place = new LatLng(locationMeta.getLatitude(), locationMeta.getLongitude());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16f));
		aMap.addMarker(new MarkerOptions()
				.position(place)
				.title(locationMeta.getLocationTitle())
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.chatting_location_current_flag_icon))));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// AMap's MapView needs the activity lifecycle calls forwarded to it.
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

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}
}
