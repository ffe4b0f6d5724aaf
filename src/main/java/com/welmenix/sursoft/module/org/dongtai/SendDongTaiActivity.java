/*
 * Lets the user write a post for an organization, attach up to nine images and an optional place,
 * and publish it. Picked images are compressed and uploaded one at a time, and each returned URL
 * is inserted into imgs ahead of the trailing "+" item that DongTaiImageAdapter shows as the add
 * tile. send builds the publish request from the text, the address bar label and those URLs, and
 * on success returns RESULT_OK so the list screen reloads. The upload and publish requests each
 * select their server on the shared application object first, because they go to different
 * servers.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddBlogApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.org.address.SelectAddressActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*描述：发表动态*/
public class SendDongTaiActivity extends MyActivity implements BaseAdapter.OnItemClickListener{

    @BindView(R.id.addressBar)
    SettingBar addressBar;
    @BindView(R.id.evContent)
    EditText editTextTextPersonName;
    @BindView(R.id.rv_main)
    RecyclerView recyclerView;
    @BindView(R.id.tvNums)
    TextView tvNums;
    /**
     * Organization the post belongs to, read from the intent; send uses its id.
     */
    private OrganizationBean bean;

    private DongTaiImageAdapter mAdapter;
    /**
     * Uploaded image URLs followed by a single "+" item. The "+" stays last, so the image count is
     * size minus one.
     */
    List<String> imgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_dong_tai;
    }

    @Override
    protected void initView() {
        bean =  (OrganizationBean)getIntent().getSerializableExtra("__OrganizationBean__");
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(manager);
        // Three columns with 30-pixel spacing between cells and no spacing on the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,30, false));
        mAdapter = new DongTaiImageAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Seeds the list with the add tile alone, so a new post shows only that tile.
        imgs.add("+");
        mAdapter.setData(imgs);
        mAdapter.setItemCilck(new DongTaiImageAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                // Removes the image at the reported position. Only image items show the remove
                // control, so the trailing "+" is kept.
                imgs.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        editTextTextPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the typed length against 200, for example "15/200".
                tvNums.setText(String.format("%d/200",s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
    }
    @Override
    public void onRightClick(View v) {
        // The title bar's right action publishes the post.
        send();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Position 9 or later is the hidden add tile that appears after nine images, so taps there
        // are ignored.
        if(position >= 9){
            return;
        }
        String url = imgs.get(position);
        if(url.equals("+")){
            // Limits the pick so the total stays at nine images: with three images, imgs holds
            // four items and num is 6.
            int num = 10- imgs.size();
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .canPreview(true) //是否可以预览图片，默认为true
                    .setMaxSelectCount(num) // 图片的最大选择数量，小于等于0时，不限数量。
                    .start(SendDongTaiActivity.this, REQUEST_CODE); // 打开相册
        }else {
            // Tapping an uploaded image opens it in a preview dialog.
            new HeaderImageDialog.Builder(getContext())
                    // 设置头像 Url
                    .setHeaderImage(url)
                    .show();
        }
    }
    /**
     * Identifies the image selector's result in onActivityResult.
     */
    private static final int REQUEST_CODE = 17;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; the picked paths come from the
        // "select_result" extra.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            y_Luban(images);
        }
    }
    /**
     * Compresses each picked file, leaving files under 1000 KB as they are, and uploads each file
     * as soon as it is ready. A compression failure only shows a toast.
     */
    private void y_Luban(final ArrayList<String> images) {
        Luban.with(getContext())
                .load(images)
                //当图片小于1000k时，不压缩，直接返回
                .ignoreBy(1000)
                .setCompressListener(new OnCompressListener() {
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
                    }
                })
                .launch();
    }
    /**
     * Uploads one image to the update server and inserts its returned URL before the "+" item.
     * Uploads finish independently, so images appear in the order they complete.
     */
    public  void upload(File file) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);
        EasyHttp.post(SendDongTaiActivity.this)
                .api(new UpdateImageApi().setFile(file))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(SendDongTaiActivity.this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        String url = data.getData().getUrl().toString();
                        // With only "+" present the URL goes to index 0; otherwise it goes to
                        // size-1, the slot just before "+". Either way "+" stays last.
                        if(imgs.size() == 1){
                            imgs.add(0,url);
                        }else {
                            imgs.add(imgs.size()-1,url);
                        }
                        mAdapter.setData(imgs);
                    }
                });
    }

    private void send() {
        // Content that is blank after trimming is rejected before any request.
        if(editTextTextPersonName.getText().toString().trim().trim().length() == 0){
            toast("请编辑内容");
            return;
        }
        String address = "";
        // These two labels are sent as an empty address; any other label, such as one returned
        // from SelectAddressActivity, is sent as it is.
        if(addressBar.getLeftText().toString().equals("我在这里") ||
                addressBar.getLeftText().toString().equals("不显示位置") ){
            address = "";
        }else {
            address = addressBar.getLeftText().toString();
        }
        // The count leaves out the trailing "+" item.
        int imageNum = imgs.size() - 1;
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Selects the root server, since upload leaves the application on the update server.
        application.changeRootServer(application);
        // With no images, the request has no images field. On success, both branches return
        // RESULT_OK and close the screen.
        if(imageNum == 0){
            EasyHttp.post(SendDongTaiActivity.this)
                    .api(new AddBlogApi()
                    .setContent(editTextTextPersonName.getText().toString().trim().trim())
                    .setAddress(address)
                    .setDeptId(DataCenter.getSchoolId())
                    .setImageNum(imageNum)
                    .setOrganizationId(bean.getId())
                    )
                    .request(new HttpCallback<HttpData<UpdateImageBean>>(SendDongTaiActivity.this) {
                        @Override
                        public void onSucceed(HttpData<UpdateImageBean> data) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
        }else {
            String images = "";
            // Joins every image URL except the trailing "+" with commas and then drops the last
            // comma: ["a", "b", "+"] gives "a,b," and then "a,b".
            for(int i = 0; i< imgs.size()-1;i++){
                String tmp = imgs.get(i);
                images = images + tmp + ",";
            }
            images = images.substring(0,images.length()-1);
            EasyHttp.post(SendDongTaiActivity.this)
                    .api(new AddBlogApi()
                            .setContent(editTextTextPersonName.getText().toString().trim().trim())
                            .setAddress(address)
                            .setDeptId(DataCenter.getSchoolId())
                            .setImageNum(imageNum)
                            .setImages(images)
                            .setOrganizationId(bean.getId())
                    )
                    .request(new HttpCallback<HttpData<UpdateImageBean>>(SendDongTaiActivity.this) {
                        @Override
                        public void onSucceed(HttpData<UpdateImageBean> data) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
        }

    }
    @OnClick({R.id.addressBar, R.id.huati})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addressBar:
                // On a RESULT_OK reply, replaces the address bar label with the "address" extra;
                // send then posts that label as the address.
                startActivityForResult(new Intent(this, SelectAddressActivity.class), (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        addressBar.setLeftText(data.getStringExtra("address"));
                    }
                });
                break;
            case R.id.huati:
                // The topic entry only shows a toast.
                toast("加紧开发中...");
                break;
        }
    }
}
