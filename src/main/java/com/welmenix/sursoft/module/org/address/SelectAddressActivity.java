/*
 * Lets the user pick a nearby place and returns its title to the calling screen. initData asks for
 * location permission; when it is granted, the location wrapper starts locating. A successful fix
 * runs an asynchronous POI search on the current city, with a 30-item first page bounded around
 * the user's coordinates. The search listener refills mList and notifies the adapter, and tapping
 * a row returns that row's title. Tapping the settings bar returns a fixed text instead. Both
 * paths set RESULT_OK with an "address" extra and finish.
 */
package com.welmenix.sursoft.module.org.address;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.selsatec.android.ToolKits;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetMyselfLocationWrapper;
import com.renvovan.rainbowchat.permission.PermissionManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SelectAddressActivity extends MyActivity implements BaseAdapter.OnItemClickListener{
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    /**
     * Created at construction and handed mList in initTableView; the search listener later
     * notifies it after refilling that list.
     */
    SelectAddressAdapter mAdapter = new SelectAddressAdapter(this);
    /**
     * Refilled in place by the search listener; onItemClick indexes into it by position, so its
     * order must match the rows shown.
     */
    private List<PoiItem> mList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        initTableView();
    }

    private void initTableView(){
        // A default LinearLayoutManager gives a vertical, single-column list of results.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    //获取当前位置
    private GetMyselfLocationWrapper getMyselfLocationWrapper;
    /**
     * A single listener is reused by every search; it stores the refresh flag passed to each one.
     */
    private MyOnPoiSearchLintener mMyOnPoiSearchListener;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private PoiSearch mPoiSearch;// POI搜索
    @Override
    protected void initData() {
        // The granted callback calls startLocation on the wrapper created just below, so the
        // result depends on the wrapper existing when that callback runs.
        initPermission();
        mMyOnPoiSearchListener = new MyOnPoiSearchLintener();
        // The wrapper reports a successful fix through whenLocationSucess, which starts the POI
        // search, and reports problems through showHint.
        getMyselfLocationWrapper = new GetMyselfLocationWrapper(this, false) {

            @Override
            protected void whenLocationSucess() {
                doWhenMyselfLocationSucess();
            }

            @Override
            protected void showHint(String hint) {
                // Shows location hints from the wrapper to the user as a toast.
                toast(hint);
            }
        };
    }

    private void initPermission() {
        // The first observer runs when the permission is granted and the second when it is denied.
        PermissionManager.requestPermission_LOCATION(this,new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 申请地理位置权限成功后就立即定位用户当前位置
                getMyselfLocationWrapper.startLocation();
            }
        }, new Observer()
        {
            @Override
            public void update(Observable o, Object arg) {
                // The denied callback receives the names of the refused permissions, and they are
                // placed into the settings prompt.
                @SuppressWarnings("unchecked")
                List<String> permissionNames = (List<String>)arg;

                // 定位服务必须由用户手动去设置的界面进行设置才能生效
                String promptContent = MessageFormat.format($$(R.string.rb_permission_setting_content), ToolKits.getAppName(SelectAddressActivity.this), permissionNames);
                // On denial only a toast is shown; no location or search is attempted.
                SelectAddressActivity.this.toast(promptContent);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any active locating before the wrapper releases its resources.
        getMyselfLocationWrapper.stopLocation();
        getMyselfLocationWrapper.onDestroy();
    }
    private void doWhenMyselfLocationSucess() {
        // The fix supplies both the city used to scope the search and the centre point of the
        // search bound.
        AMapLocation location =getMyselfLocationWrapper.getCurrentLocation();
        doGetAddressListBySearchQuery(true,"", location.getCity(),
                new LatLonPoint(location.getLatitude(), location.getLongitude()));
    }

    /**
     * 按关键字和城市搜索指定位置周边的 POI 地址列表
     *  * @param refresh 是否是刷新数据动作
     */
    protected void doGetAddressListBySearchQuery(boolean refresh,String keyWord, String cityCode,
                                                 final LatLonPoint lpTemp)
    {

        // The empty second argument leaves the POI type unspecified; the city argument limits the
        // search area.
        mQuery = new PoiSearch.Query(keyWord, "", cityCode);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(0);// 设置查第一页
        // Each call builds a new PoiSearch from the new query and replaces the previous one.
        mPoiSearch = new PoiSearch(this, mQuery);

        //在回调时拿到是否是刷新动作参照
        mMyOnPoiSearchListener.IsReflsh(refresh);
        // The listener must be attached before searchPOIAsyn, or the result would have nowhere to
        // go.
        mPoiSearch.setOnPoiSearchListener(mMyOnPoiSearchListener);

        // With a null point the search is limited only by the query's city, not by a circle.
        if (lpTemp != null) {
            // Limits results to a circle of radius 10000 around the point; the true flag asks for
            // results sorted by distance.
            mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, true));
        }

        // Returns immediately, and the results arrive later in onPoiSearched.
        mPoiSearch.searchPOIAsyn();//开始搜索
    }

    /**
     * Receives search results and writes them into the activity's list and adapter.
     */
    class MyOnPoiSearchLintener implements PoiSearch.OnPoiSearchListener{
        private boolean isReflsh;
        public void IsReflsh(boolean b){
            isReflsh = b;
        }
        @Override
        public void onPoiSearched(PoiResult result, int rCode)   {

            // 1000 表示搜索成功
            if (rCode == 1000)
            {
                // A null result or query also leaves the list unchanged.
                if (result != null && result.getQuery() != null)
                {
                    result.getPageCount();
                    ArrayList<PoiItem> poiItems = result.getPois();
                    //只获取第一页的数据即可
                    mList.clear();
                    // Replaces the whole list with this page, so each search shows at most the 30
                    // items set as the page size.
                    mList.addAll(poiItems);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        @Override
        public void onPoiItemSearched(PoiItem arg0, int arg1)   {
        }
    }

    @OnClick({R.id.settingBar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingBar:
                // Returns a fixed text in place of a place title; the caller gets no coordinates
                // on either path.
                setResult(RESULT_OK, new Intent().putExtra("address", "不显示位置"));
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position comes from the adapter, whose rows are built from mList, so it maps
        // straight to the tapped POI.
        setResult(RESULT_OK, new Intent().putExtra("address", mList.get(position).getTitle()));
        finish();
    }
}
