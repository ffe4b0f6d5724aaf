/*
 * Shows one organization's photo albums in a two-column grid, loaded from the server by the id of
 * the OrganizationBean passed in the intent. Tapping an album opens its detail screen, or the
 * login screen when there is no token. A long press lets the organization's creator delete the
 * album. The title bar's right button opens an upload dialog that creates a new album, and a
 * picture returned through onActivityResult is uploaded and its URL handed back to that dialog.
 * Every create or delete that succeeds reloads the list into mList, the same list the adapter
 * draws from.
 */
package com.welmenix.sursoft.module.org.photos;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.dialog.UpLoadPhotoDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.DeleteOrgPhotos;
import com.welmenix.sursoft.http.request.GetOrgPhotos;
import com.welmenix.sursoft.http.request.OrganizationPhotoSave;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.PhotosBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.SpaceItemDecoration;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the album grid and also listens for pull-to-refresh and load-more, and posts delayed work
 * through HandlerAction.
 */
public class OrgPhotosActivity extends MyActivity
        implements OnRefreshLoadMoreListener, HandlerAction {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.newsView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The organization from the intent, set in initData. Its id scopes the list and create
     * requests, getCrtUser gates deletion, and getMember decides whether the create control is
     * shown.
     */
    private OrganizationBean bean;
    /**
     * The adapter keeps this same instance, so later updates clear and refill it rather than
     * assign a new list.
     */
    private List<PhotosBean> mList = new ArrayList<>();
    private OrgPhotosAdapter mAdapter;
    /**
     * Builder of the upload dialog most recently opened from the title bar; upload() writes the
     * uploaded image URL into it.
     */
    private UpLoadPhotoDialog.Builder mBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_photos;

    }

    @Override
    protected void initView() {
        // The span count of 2 here must match spanCount below, or the decoration's spacing will
        // not line up with the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, spanCount));
        mAdapter = new OrgPhotosAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The first load needs bean, because the request is built from bean.getId().
        loadPhotosList();
        mAdapter.setItemCilck(new OrgPhotosAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position) {
                // A zero-length token is treated as logged out, so the tap goes to the login
                // screen instead of the album.
                if (DataCenter.getToken().length() != 0) {

                    PhotosBean bean = mList.get(position);

                    //点击跳转到指定Activity
                    Intent intent =
                            new Intent(
                                            OrgPhotosActivity.this,
                                            OrgPhotosDetailActivity.class)
                                    .putExtra("__PhotosBean__", bean)
                                    .putExtra("__OrganizationBean__", OrgPhotosActivity.this.bean);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }

            @Override
            public void onLongClick(View v, int position) {
                // Here bean is the activity's organization field, not an album. Only when its
                // creator id equals the current user's pid does the delete prompt appear; anyone
                // else gets a toast.
                if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
                    PhotosBean photosBean = mList.get(position);
                    //实现长点事件
                    new MessageDialog.Builder(OrgPhotosActivity.this)
                            .setMessage(
                                    String.format(
                                            "是否要删除 '%s' 相册", photosBean.getName()))
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(
                                    new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            deletePhotos(photosBean);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                        }
                                    })
                            .show();
                } else {
                    toast("组织的创建者才可以管理相册");
                }
            }
        });
    }

    /**
     * Sends a delete request for the album id and reloads the whole list once the server confirms.
     * On failure the list is left as it was.
     */
    public void deletePhotos(PhotosBean photosBean) {
        ActivityStackManager instance = ActivityStackManager.getInstance();
        MyApplication app = instance.getApplication();
        // 切换根服务器地址
        app.changeRootServer(app);

        showDialog();
        DeleteOrgPhotos deleteOrgPhotos = new DeleteOrgPhotos().setId(photosBean.getId());
        EasyHttp.post(this).api(deleteOrgPhotos)
                .request(
                        new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                loadPhotosList();
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                            }
                        });
    }

    /**
     * Each tap builds a fresh upload dialog. Its confirm callback passes the entered name and
     * image URL to createPhotos.
     */
    @Override
    public void onRightClick(View v) {
        mBuilder = new UpLoadPhotoDialog.Builder(getContext());
        mBuilder.setListener(
                new UpLoadPhotoDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String name, String img) {
                        createPhotos(name, img);
                    }
                });
        mBuilder.show();
    }

    private void createPhotos(String name, String img) {
        ActivityStackManager instance = ActivityStackManager.getInstance();
        MyApplication app = instance.getApplication();
        // 切换根服务器地址
        app.changeRootServer(app);

        showDialog();
        // Saves a new album under this organization, using the dialog's name as its title and the
        // uploaded image URL as its cover.
        OrganizationPhotoSave organizationPhotoSave =
                new OrganizationPhotoSave().setOrganizationId(bean.getId()).setName(name).setUrl(img);
        EasyHttp.post(this).api(organizationPhotoSave)
                .request(
                        new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                // Reloading after the save makes the new album appear as the
                                // server returned it.
                                loadPhotosList();
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                            }
                        });
    }

    @Override
    protected void initData() {
        // The organization must be passed under this key; its fields are read by every request and
        // by the click handlers.
        bean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");
        // Only when member is 1 does the right title view get a visible glyph and tvCreatePhotos
        // become visible.
        if (bean.getMember() == 1) {
            // 首先,通过getAssets()拿到AssetManager
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");

            // 设置字体
            TextView rightView = mTitleBar.getRightView();
            rightView.setTypeface(typeface);
            // This character is drawn from the glyph table of the iconfont.ttf typeface set just
            // above.
            rightView.setText("\ue6a0"); // 图标Unicode码
            rightView.setTextSize(20);
            rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            findViewById(R.id.tvCreatePhotos).setVisibility(View.VISIBLE);
        } else {
            // 首先,通过getAssets()拿到AssetManager
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");

            // 设置字体
            TextView rightView = mTitleBar.getRightView();
            rightView.setTypeface(typeface);
            // Non-members get the same styling but empty text, so no icon is drawn in the title
            // bar.
            rightView.setText("");
            rightView.setTextSize(20);
            rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        }
    }

    /** {@link OnRefreshLoadMoreListener} */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The list is fetched in a single request with no paging, so load-more only closes its
        // indicator after one second.
        postDelayed(() -> mRefreshLayout.finishLoadMore(), 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        postDelayed(
                () -> {
                    loadPhotosList();

                    // The indicator closes as soon as the request is sent, not when the response
                    // arrives.
                    mRefreshLayout.finishRefresh();
                },
                1000);
    }

    private void loadPhotosList() {
        ActivityStackManager instance = ActivityStackManager.getInstance();
        MyApplication app = instance.getApplication();
        // 切换根服务器地址
        app.changeRootServer(app);

        showDialog();
        GetOrgPhotos org =
                new GetOrgPhotos().setOrganizationId(bean.getId());
        EasyHttp.post(this).api(org)

                .request(
                        new HttpCallback<HttpListData<PhotosBean>>(this) {
                            @Override
                            public void onSucceed(HttpListData<PhotosBean> data) {
                                // A successful response replaces the grid contents. The failure
                                // path adds nothing beyond the base callback.
                                showAlbums(data.getData());
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                            }
                        });
    }

    private void showAlbums(List<PhotosBean> model) {
        // Clearing and refilling in place keeps the adapter's reference valid;
        // notifyDataSetChanged then redraws every cell.
        mList.clear();
        mList.addAll(model);
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private static final int REQUEST_CODE = 17;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The picker returns its chosen paths under "select_result". Only the first path is
            // uploaded.
            case REQUEST_CODE: // 相册选择返回
                if (data != null) {
                    ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                    upload(selectList.get(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file at the given path to the image server, then sets the returned URL as the
     * header image of the open upload dialog.
     */
    public void upload(String uri) {
        ActivityStackManager instance = ActivityStackManager.getInstance();
        MyApplication app = instance.getApplication();
        // 切换请求地址
        app.changeUpdateServer(app);
        UpdateImageApi api = new UpdateImageApi().setFile(new File(uri));
        EasyHttp.post(this).api(api)
                .request(
                        new HttpCallback<HttpData<UpdateImageBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<UpdateImageBean> data) {
                                mBuilder.setHeaderImage(data.getData().getUrl().toString());
                            }
                        });
    }
}
