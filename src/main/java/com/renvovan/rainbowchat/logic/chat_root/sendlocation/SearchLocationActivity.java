package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welmenix.schoolunite.R;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper.ContentType;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationUtils;

import java.util.List;

/**
 * 【搜索位置】界面: finds places by keyword with the AMap POI search. The tapped place goes back to
 * the caller as the extra {@link LocationUtils#SEARCH_INFO} (a PoiItem).
 */
public class SearchLocationActivity extends DataLoadableActivity
{
	private EditText mEtKeyword;
	private GetLocationPOIListUIWrapper getLocationPOIListUIWrapper;
	/** The latest query; answers to older ones are dropped. */
	private PoiSearch.Query mQuery;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.chatting_search_location_activity_titleBar;
		setContentView(R.layout.chatting_search_location_activity);
		setTitle(getString(R.string.search_location));
		mEtKeyword = findViewById(R.id.chatting_search_location_activity_keyword);
		getLocationPOIListUIWrapper = new GetLocationPOIListUIWrapper(this)
		{
			@Override
			protected void afterAdapterSetSelectPosition()
			{
			}
		};
	}

	@Override
	protected void initListeners()
	{
		mEtKeyword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String key = s.toString().trim();
				if(key.length() > 0)
					search(key);
				else
				{
					mQuery = null;
					getLocationPOIListUIWrapper.getListDatas().clear();
					getLocationPOIListUIWrapper.notifyDataSetChanged();
					getLocationPOIListUIWrapper.showContent(ContentType.data);
				}
			}
		});
		getLocationPOIListUIWrapper.getAddressListAdapter().setOnItemClickLisenter(position -> {
			Intent intent = new Intent();
			intent.putExtra(LocationUtils.SEARCH_INFO, getLocationPOIListUIWrapper.getListDatas().get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		});
	}

	private void search(String key)
	{
		mQuery = new PoiSearch.Query(key, "", "");
		mQuery.setPageSize(30);
		final PoiSearch.Query query = mQuery;
		PoiSearch poiSearch = new PoiSearch(this, mQuery);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener()
		{
			@Override
			public void onPoiSearched(PoiResult result, int rCode)
			{
				if(rCode != 1000)
				{
					if(query == mQuery)
						getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
				}
				else if(result != null && result.getQuery() != null && result.getQuery().equals(mQuery))
				{
					List<PoiItem> datas = getLocationPOIListUIWrapper.getListDatas();
					datas.clear();
					datas.addAll(result.getPois());
					getLocationPOIListUIWrapper.notifyDataSetChanged();
					if(datas.isEmpty())
						getLocationPOIListUIWrapper.showHintContent("没有找到相关位置");
					else
						getLocationPOIListUIWrapper.showContent(ContentType.data);
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int rCode)
			{
			}
		});
		poiSearch.searchPOIAsyn();
		getLocationPOIListUIWrapper.showContent(ContentType.progress);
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
