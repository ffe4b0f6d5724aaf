/*
 * Shows the workspace home, with a rounded banner carousel above a four-column grid of function
 * tiles, both fetched from the root server each time the fragment resumes. LoadHallModelList fills
 * the banner and then requests the function list whether it succeeded or failed, so the grid
 * request always follows the banner request. When a token exists, checkAuthStatus also runs and
 * copies permission flags into DataCenter. The tiles list is shared with WorkSpaceAdapter and
 * rebuilt in place. A tap without a token opens login; otherwise the tile's name selects a native
 * screen or a web page with a query carrying the token and ids.
 */
package com.welmenix.sursoft.module.workspace.root;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.GetExamineUserApi;
import com.welmenix.sursoft.http.request.GetServiceHallFunctionList;
import com.welmenix.sursoft.http.request.GetServiceHallModelList;
import com.welmenix.sursoft.http.response.BannerModel;
import com.welmenix.sursoft.http.response.ExamineUserBean;
import com.welmenix.sursoft.http.response.SchoolFuncBean;
import com.welmenix.sursoft.http.response.ServiceHallFunctionModel;
import com.welmenix.sursoft.module.browser.SBDataActivity;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListActivity;
import com.welmenix.sursoft.module.workspace.audit.NewAuditActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnBannerListener so banner taps arrive in OnBannerClick.
 */
public class WorkspaceFragment extends MyFragment implements OnBannerListener {


    /**
     * WorkspaceFragment_ViewBinding fills these fields with optional lookups, so a field is null
     * when the layout lacks its id.
     */
    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;

    /**
     * Created in initData and refreshed by showTiles through notifyDataSetChanged.
     */
    WorkSpaceAdapter adapter;
    @BindView(R.id.mybanner)
    Banner banner;
    @BindView(R.id.llworkSpace)
    LinearLayout llworkSpace;


    private int schoolId;
    private String title;

    /**
     * Raw lists rebuilt by every setBanner call; they hold image URLs and titles in dataSource
     * order.
     */
    private ArrayList list_path   = null  ;
    private ArrayList list_title  = null  ;

    /**
     * Banner models from the last successful model-list response. OnBannerClick indexes this list
     * by banner position.
     */
    private List<BannerModel> dataSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workspace;
    }

    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    /**
     * The adapter holds this same list instance. showTiles clears and refills it in place, so the
     * field must not be reassigned.
     */
    private List<WorkSpaceHomeItem> tiles = new ArrayList<>();


    @Override
    protected void initView() {

    }
    @Override
    protected  void initData() {

        // Four tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
         // The adapter keeps a reference to tiles, so later changes show only after
         // notifyDataSetChanged.
         adapter = new WorkSpaceAdapter(tiles);

        recyclerView.setAdapter(adapter);
        // p indexes tiles, and the branches compare the tile name exactly, so a renamed tile falls
        // through to the generic URL branch.
        adapter.setItemCilck(new WorkSpaceAdapter.Cilck(){
            @Override
            public void onSetCilck(View v, int p) {
                // An empty token counts as logged out and sends every tap to LoginActivity.
                if (DataCenter.getToken().length() != 0) {

                    WorkSpaceHomeItem item = tiles.get(p);
                    // The tile named 添加 only shows a toast.
                    if (item.getItemName().equals("添加")) {
                        toast("等待接口更新");
                    } else if (item.getItemName().equals("组织") || item.getItemName().equals("协会")) {
                        Intent intent = new Intent(getActivity(), OrgListActivity.class);

                         startActivity(intent);

                    } else if (item.getItemName().equals("审核管理")) {

                        Intent intent = new Intent(getActivity(), NewAuditActivity.class);

                        startActivity(intent);
                    } else if (item.getItemName().equals("校内通讯录")) {
                        // The school id is sent as both schoolId and deptId, with appName fixed to
                        // "sx". The query begins with '?', so it becomes the first parameters
                        // after functionUrl.
                        String concectUrl = String.format("?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s&userPid=%s", DataCenter.getToken(), DataCenter.getSchoolId(), DataCenter.getSchoolId(), DataCenter.getAppAccessToken(),"sx",DataCenter.getUserPid());
                        // The real name is added only when present, and Uri.encode escapes it, so
                        // "a b" becomes "a%20b".
                        if (DataCenter.getRealname().length() != 0) {
                            concectUrl = concectUrl + String.format("&name=%s",Uri.encode(DataCenter.getRealname()));
                        }
                        // The page title is the tile name.
                        SBTitleActivity.start(getActivity(),item.getFunctionUrl()+concectUrl,item.getItemName());

                    } else if (item.getItemName().equals("投票")) {
                        Intent intent = new Intent(getActivity(), VoteListActivity.class);

                        startActivity(intent);
                    } else {
                        // Type 2 tiles open their stored content; every other type opens
                        // functionUrl plus the shared query.
                        // Query appended to generic tile URLs, with the school id sent as both schoolId and
                        // deptId. It is built at tap time, so it carries the current token and flags.
                        String concectUrl1 = String.format("?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d", DataCenter.getToken(), DataCenter.getSchoolId(), DataCenter.getSchoolId(), DataCenter.getAppAccessToken(),"sx",DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare,DataCenter.getUserPid());
                        if (item.getType() != 2) {
                            SBTitleActivity.start(getActivity(),item.getFunctionUrl()+concectUrl1,item.getItemName());
                        } else {
                            SBDataActivity.start(getActivity(),item.getContent(),item.getItemName());
                        }

                    }

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Banner image loader. The path is cast to String because setImages receives list_path, which
     * holds image URL strings.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 15-pixel rounded corners on each image, with a centre crop set above.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));

            // The placeholder is shown until Glide finishes loading.
            Glide.with(context).load((String) path).placeholder(R.mipmap.placeholder).apply(options).into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner, tiles and flags every time the fragment comes back to the
        // foreground, so they follow the current login state.
        viewWillAppear();
    }

    public void viewWillAppear() {

        // Pads the status bar area against commonTitleBar and uses dark status-bar icons.
        ImmersionBar.with(this).titleBar(R.id.commonTitleBar).statusBarDarkFont(true).init();
        LoadHallModelList();

        // The auth check needs a token, so it is skipped when logged out.
        if (DataCenter.getToken().length() != 0) {
            checkAuthStatus();
        }
    }

    private void checkAuthStatus() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Selects the root server before posting, because ReportNewsDetailActivity switches the
        // shared application to the news server.
        application.changeRootServer(application);
        // Shows the loading dialog; onSucceed hides it.
        showDialog();

        EasyHttp.post(this)
                .api(new GetExamineUserApi()
                            .setDeptId(DataCenter.getSchoolId())
                )
                .request(new HttpCallback<HttpData<ExamineUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineUserBean> data) {
                        hideDialog();
                        System.out.println(data.getMessage());
                        // Copies six permission flags into DataCenter's static fields, replacing
                        // the values from any earlier check.
                        DataCenter.ifActivity = data.getData().getIfActivity();
                        DataCenter.ifOrganization = data.getData().getIfOrganization();
                        DataCenter.ifNews = data.getData().getIfNews();
                        DataCenter.ifChannel = data.getData().getIfChannel();
                        DataCenter.ifInformation = data.getData().getIfInformation();
                        DataCenter.ifAddActivity = data.getData().getIfAddActivity();
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    /**
     * Requests the banner models, then chains getToolsList from both outcomes.
     */
    private void LoadHallModelList() {

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);


        EasyHttp.post(this)
                .api(new GetServiceHallModelList()
                        .getApi()
                )
                .request(new HttpCallback<HttpData<SchoolFuncBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SchoolFuncBean> data) {
                        // dataSource is replaced before setBanner reads it, so the banner and
                        // OnBannerClick use the same list.
                        dataSource = data.getData().getBanner();
                        setBanner();
                        // Chained here so the grid request starts only after this response.
                        getToolsList();
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Still loads the grid when the banner request fails; the banner then
                        // keeps its previous images.
                        getToolsList();

                    }
                });

    }

    private void getToolsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);


        EasyHttp.post(this)
                .api(new GetServiceHallFunctionList()
                        .getApi()
                )
                .request(new HttpCallback<HttpListData<ServiceHallFunctionModel>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ServiceHallFunctionModel> data) {
                        // Passes the list as is; showTiles handles a null list.
                        showTiles(data.getData());

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }


    /**
     * Clears tiles and rebuilds them from data; null data leaves an empty grid. When
     * DataCenter.isAppStroe is true, any function whose name contains 审核管理, 投票, 通讯录 or 组织 is left
     * out, so 校内通讯录 is dropped because it contains 通讯录. Every tile gets 0 for schoolInfoId and
     * verifySchool.
     */
    private void showTiles(List<ServiceHallFunctionModel> data) {
        tiles.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ServiceHallFunctionModel model = data.get(i);
                if (DataCenter.isAppStroe == true) {
                    if (model.getFunctionName().contains("审核管理") || model.getFunctionName().contains("投票") || model.getFunctionName().contains("通讯录") || model.getFunctionName().contains("组织")) {

                    } else {
                        WorkSpaceHomeItem item = new WorkSpaceHomeItem(model.getFunctionName(), model.getFunctionIcon(), 0, 0, model.getFunctionUrl(),model.getType(),model.getContent());
                        tiles.add(item);
                    }
                } else {
                    WorkSpaceHomeItem item = new WorkSpaceHomeItem(model.getFunctionName(), model.getFunctionIcon(), 0, 0, model.getFunctionUrl(),model.getType(),model.getContent());
                    tiles.add(item);
                }

            }
        }



        // Needed because tiles was changed in place, which the adapter cannot detect by itself.
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the image and title lists in dataSource order, so banner position i matches
     * dataSource entry i, as OnBannerClick expects.
     */
    private void setBanner() {


        list_path=new ArrayList<String>();
        list_title =new ArrayList<String>();
        for (int i=0;i<dataSource.size();i++){
            list_path.add(dataSource.get(i).getImg());
            list_title.add(dataSource.get(i).getModel());
        }

        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片集合
        banner.setImages(list_path);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list_title);
        //设置轮播间隔
        banner.setDelayTime(3000);
        //设置是否自动轮播（不设置则没有轮播）
        banner.isAutoPlay(true);
        //设置是否可以滑动  默认为true
        banner.setViewPagerIsScroll(true);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();
        //banner设置方法全部调用完毕时最后调用




        banner.setOutlineProvider(new ViewOutlineProvider() {
            // Rounds the banner's outline with a 20-pixel radius over its full size; the later
            // setClipToOutline(true) clips the content to that shape.
            @Override
            public void getOutline(View view, Outline outline) {
                //设置圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20.0F);
            }
        });

        //设置圆角
       banner.setClipToOutline(true);

    }
    /**
     * Looks up the tapped banner's modelValue by position and opens it in SBTitleActivity only
     * when it is non-empty.
     */
    @Override
    public void OnBannerClick(int position) {
        String url = dataSource.get(position).getModelValue();

        if (url.length() != 0) {

            SBTitleActivity.start(getContext(),url);
        }
    }
}
