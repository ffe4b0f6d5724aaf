/*
 * Shows one organization album as a three-column photo grid and lets the user refresh it, preview
 * a photo, delete one (creator only) or add new ones (members only). Every server call first picks
 * the application's server: the list, delete and save calls use the root server, and file uploads
 * use the update server. Adding photos runs as a chain: the image selector returns paths, each
 * path is compressed, each compressed file is uploaded, and once every upload has been counted the
 * joined URLs are saved to the album. The grid is then reloaded. mList and list_path are kept in
 * step so the position of a grid cell also indexes the preview array.
 */
package com.welmenix.sursoft.module.org.photos;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.DeleteOrgPicture;
import com.welmenix.sursoft.http.request.GetPictureByOrgApi;
import com.welmenix.sursoft.http.request.SavePictureApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.PhotosBean;
import com.welmenix.sursoft.http.response.PictureBean;
import com.welmenix.sursoft.http.response.PictureModel;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.home.prew.ImgPrewActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.SpaceItemDecoration;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//组织相册界面
public class OrgPhotosDetailActivity extends MyActivity implements OnRefreshLoadMoreListener, HandlerAction {
    @BindView(R.id.photoView)
    RecyclerView mRecyclerView;


    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    private OrgPhotosDetailAdapter mAdapter;

    /**
     * Backing list shared with the adapter by reference. It is changed in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private List<PictureBean> mList = new ArrayList<>();

    private PhotosBean bean;

    private OrganizationBean orgBean;

    /**
     * URL of each picture in the same order as mList. It is handed whole to the preview screen
     * together with the tapped position.
     */
    private String[] list_path = {};

    private static final int REQUEST_CODE = 17;


    /**
     * State for one add-photos batch. upLoadNums is the number of images still expected,
     * currentNum counts finished uploads, and urls gathers their addresses. y_Luban resets the
     * last two.
     */
    private int upLoadNums = 0;
    private int currentNum = 0;
    private String urls = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_photos_detail;
    }

    @Override
    protected void initView() {

        // Both extras must be present; bean supplies the title and the album id used by every
        // request, and orgBean the creator id checked on long press.
        orgBean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");

        bean = (PhotosBean) getIntent().getSerializableExtra("__PhotosBean__");

        setTitle(bean.getName());

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        mRecyclerView.setLayoutManager(layoutManager);

        // The spacing and the column count given to the decoration match the grid's three columns.
        int spacingInPixels = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels, 3));

        mAdapter = new OrgPhotosDetailAdapter(mList);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemCilck(new OrgPhotosDetailAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                Intent intent = new Intent(OrgPhotosDetailActivity.this, ImgPrewActivity.class);
                intent.putExtra("imgs", list_path);
                intent.putExtra("position", position);
                startActivity(intent, ActivityOptions
                        .makeSceneTransitionAnimation(getActivity(), view, "shareNames").toBundle());
            }

            @Override
            public void onLongClick(View view, int position) {
                // Compares the organization's creator with the logged-in user's id. Everyone else
                // only gets the toast.
                if (orgBean.getCrtUser().equals(DataCenter.getUserPid())) {  //创建者可删除

                    PictureBean bean = mList.get(position);

                    new MessageDialog.Builder(OrgPhotosDetailActivity.this)
                            .setMessage("是否要删除这张相片")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The dialog listener captures both the picture and the
                                    // position from this long press.
                                    deletePicture(bean, position);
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

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        loadPhotosList();


    }

    public void deletePicture(PictureBean bean, int position) {

        // Switches the application to the root server before the request is built.
        MyApplication application = ActivityStackManager.getInstance().getApplication();

        application.changeRootServer(application);

        showDialog();

        EasyHttp.post(this)
                .api(new DeleteOrgPicture().setPictureId(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);

                        // The item is removed by its id and list_path is rebuilt so preview
                        // indices still match the grid.
                        for (int i = 0; i < mList.size(); i++) {
                            // Both ids go through String.valueOf, so the match works whatever type
                            // getPid returns. Only the first match is removed.
                            if (String.valueOf(mList.get(i).getPid()).equals(String.valueOf(bean.getPid()))) {
                                mList.remove(i);
                                break;
                            }
                        }

                        list_path = new String[mList.size()];

                        for (int i = 0; i < mList.size(); i++) {

                            PictureBean model = mList.get(i);

                            list_path[i] = model.getUrl();

                        }

                        mAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    @Override
    protected void initData() {

        // Reads the organization extra again. A member value of 1 shows the add-photo icon, and
        // any other value hides it.
        OrganizationBean bean = (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");

        if (bean.getMember() == 1) { //如果是组织内成员可以添加相片

            setRightIcon(R.mipmap.icon_add_photo);
        } else {
            setRightIcon(null);
        }


    }

    @Override
    public void onRightClick(View view) {
        // Multi-select with camera and preview. The reply comes back to onActivityResult under
        // REQUEST_CODE.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(false)  // 设置是否使用图片剪切功能。
                .setSingle(false)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(OrgPhotosDetailActivity.this, REQUEST_CODE); // 打开相册
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The album is not paged, so load-more only ends the indicator after one second.
        postDelayed(() -> {

            mRefreshLayout.finishLoadMore();

        }, 1000);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reload is started after a one-second delay. The refresh indicator is closed right
        // after the request is sent, without waiting for its reply.
        postDelayed(() -> {

            loadPhotosList();

            mRefreshLayout.finishRefresh();

        }, 1000);

    }


    private void loadPhotosList() {

        MyApplication application = ActivityStackManager.getInstance().getApplication();

        application.changeRootServer(application);

        showDialog();

        EasyHttp.post(this)
                .api(new GetPictureByOrgApi().setModel("Organization").setPid(bean.getId()))
                .request(new HttpCallback<HttpData<PictureModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<PictureModel> data) {

                        // This local name hides the field. showPictures copies these items into the
                        // field list.
                        List<PictureBean> mList = data.getData().getPictureList();

                        showPictures(mList);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    private void showPictures(List<PictureBean> model) {

        // Clearing and refilling the same list object keeps the adapter's reference valid.
        // list_path is then rebuilt to the new length.
        mList.clear();

        mList.addAll(model);

        list_path = new String[model.size()];

        for (int i = 0; i < model.size(); i++) {

            PictureBean bean = model.get(i);

            list_path[i] = bean.getUrl();

        }

        mAdapter.notifyDataSetChanged();


        // The empty view is shown only when the album has no pictures. Otherwise it is made
        // invisible but keeps its space.
        if (mList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {

            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the selector's reply that carries an Intent is handled. The chosen paths are read
        // from the "select_result" extra.
        if (requestCode == REQUEST_CODE && data != null) {


            ArrayList<String> images = data.getStringArrayListExtra("select_result");


            // Sets the number of uploads that must finish before the batch is saved.
            upLoadNums = images.size();

            y_Luban(images);


        }
    }

    private void y_Luban(ArrayList<String> images) {

        currentNum = 0;
        urls = "";

        // Luban compresses each image separately and calls onSuccess or onError once per image.
        // Its ignoreBy size is in KB, so smaller files are passed through without compression.
        Luban.with(getContext())
                .load(images)                     //传人要压缩的图片列表
                .ignoreBy(1000)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {


                        upload(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        toast("图片压缩失败");
                        // Example: with 3 images, 2 already uploaded and the third failing to
                        // compress, the total drops to 2 and the save runs. If all of them fail,
                        // currentNum stays 0 and nothing is saved.
                        upLoadNums--;
                        if (currentNum > 0 && currentNum >= upLoadNums) {
                            updateHeaderImage(urls);
                        }
                    }
                }).launch();
    }


    /*****************************************************upload*********************************************************/

    public void upload(File file) {

        showDialog();


        MyApplication application = ActivityStackManager.getInstance().getApplication();


        // Uploads go to the update server. updateHeaderImage switches back to the root server
        // before saving.
        application.changeUpdateServer(application);

        EasyHttp.post(this)

                .api(new UpdateImageApi().setFile(file))


                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {


                        String url = data.getData().getUrl().toString();


                        // Only successful uploads count. If an upload fails, the count stays below
                        // the total and the save request is not sent; a failed compression lowers
                        // the total instead.
                        currentNum++;

                        // Each address is followed by a comma. After uploads a and b the saved
                        // string is "a,b," including the final comma.
                        urls = urls + url + ",";

                        if (currentNum >= upLoadNums) {
                            updateHeaderImage(urls);
                        }


                    }

                });
    }

    /**
     * Saves the comma-joined URLs to this album, then reloads the grid from the server so mList
     * and list_path pick up the new pictures.
     */
    public void updateHeaderImage(String images) {

        showDialog();


        MyApplication application = ActivityStackManager.getInstance().getApplication();


        application.changeRootServer(application);

        EasyHttp.post(this)
                .api(new SavePictureApi().setUrl(images).setModel("Organization").setPid(bean.getId()))

                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);

                        loadPhotosList();

                    }


                });

    }
}
