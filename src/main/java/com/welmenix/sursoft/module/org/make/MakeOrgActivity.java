/*
 * Collects what a new organization needs (cover image, icon, name, type and introduction) and
 * posts it to create that organization. Choosing an image runs a storage and camera permission
 * request, opens an image selector for a result, then onActivityResult previews the file and
 * uploads it, keeping the returned URL in coverImage or orgImage. The type comes from an options
 * picker built over the typeList intent extra. mainFunc checks every input, including that both
 * uploads have finished, before it sends the create request. The back key and the title bar's back
 * button both go through a leave confirmation.
 */
package com.welmenix.sursoft.module.org.make;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.CreateOrgApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrganizationType;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.HintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeOrgActivity extends MyActivity implements StatusAction {
    /**
     * Request codes that tell onActivityResult whether the selector returned a cover image or an
     * icon.
     */
    private static final int REQUEST_CODE = 0x11;
    private static final int REQUESTHead_CODE = 0x22;
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.coverImageView)
    ImageView coverImageView;
    @BindView(R.id.imageView13)
    ImageView orgImageView;
    @BindView(R.id.alertLabel)
    TextView alertLabel;
    @BindView(R.id.tvPhoto)
    TextView maskView;
    @BindView(R.id.checkImage)
    ImageView checkImage;
    @BindView(R.id.orgNameET)
    EditText orgNameET;
    @BindView(R.id.typeView)
    ConstraintLayout typeView;
    @BindView(R.id.typtET)
    EditText typtET;
    @BindView(R.id.editTextTextMultiLine)
    EditText editTextTextMultiLine;
    private OptionsPickerView optionsView;
    /**
     * URLs returned by the server for the uploaded images. They stay empty until an upload
     * succeeds, and mainFunc treats an empty value as not uploaded.
     */
    private String coverImage = "";
    private String orgImage = "";
    private Boolean agree = true;

    /**
     * Type code of the chosen organization type; it stays 0 until a picker selection. mainFunc
     * checks typtET's text, not this value.
     */
    private int type;

    private ArrayList<OrganizationType> typeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_org;
    }

    @Override
    protected void initView() {
        // Left click asks for confirmation before leaving; the right and title clicks do nothing.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                leaveAlert();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Loads the icon font from assets so the text set on maskView draws as an icon glyph in
        // the accent colour.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        maskView.setTypeface(typeface);
        maskView.setText("\ue6a3");
        maskView.setTextSize(40);
        maskView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));

        // Not focusable, so the type text can only be filled by the picker.
        typtET.setFocusable(false);

        // If the first entry is named like the "all" filter (general_all), it is removed so the
        // picker offers only real types. The size check stops get(0) from failing on an empty
        // list.
        typeList = (ArrayList<OrganizationType>) getIntent().getSerializableExtra("typeList");
        if(typeList.size() != 0 && typeList.get(0).getTypeName().equals(getString(R.string.general_all))){
            typeList.remove(0);
        }

        // Must run after the list is trimmed, because the picker's indices are indices into
        // typeList.
        initOptions();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false without calling super keeps the back key from closing the screen;
        // leaveAlert decides instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            leaveAlert();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Confirm finishes the activity; cancel only closes the dialog and keeps the entered data.
     */
    void leaveAlert() {
        new MessageDialog.Builder(this)
                .setMessage(getString(R.string.exit_activity))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    private void initOptions() {
        optionsView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes typeList directly, so choosing the third row sets type to
                // typeList.get(2).getType() and shows that entry's picker text.
                String text = typeList.get(options1).getPickerViewText();
                    type = typeList.get(options1).getType();
                    typtET.setText(text);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        // returnData hands the current selection to the select listener above
                        // before the picker closes. Cancel just closes it, leaving type and typtET
                        // unchanged.
                        tv_finish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                optionsView.returnData();
                                optionsView.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                optionsView.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        optionsView.setPicker(typeList);
    }


    /**
     * Every branch hides the soft keyboard first, so it does not cover the picker, selector or
     * toasts.
     */
    @OnClick({R.id.coverImageView, R.id.maskView, R.id.uploadButton, R.id.imageView13})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coverImageView:
                hideSoftKeyboard();
                // If only some permissions are granted, a toast is shown and the selector still
                // opens. If all are denied, the message differs for a permanent denial (quick) and
                // an ordinary one.
                XXPermissions.with(this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE")
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {


                                    openPhotos();

                                } else {
                                    ToastUtils.show("部分权限未正常授予");
                                    openPhotos();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相册和拍照权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
                break;
            // The view with id maskView opens the type picker.
            case R.id.maskView:
                hideSoftKeyboard();
                optionsView.show();
                break;
            // Validates the form and, if it passes, creates the organization.
            case R.id.uploadButton:
                hideSoftKeyboard();
                mainFunc();
                break;
            case R.id.imageView13:
                hideSoftKeyboard();
                // Same permission flow as the cover branch, but it opens the square icon selector.
                XXPermissions.with(this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE")
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    openheadPhotos();

                                } else {
                                    ToastUtils.show("部分权限未正常授予");

                                    openheadPhotos();


                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相册和拍照权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result is handled. The selector is single-choice, so only the first path
        // is used. The cover preview is shown as is, the icon gets a centre crop with corners of
        // radius 20, and each file is uploaded right after it is previewed.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            Glide.with(MakeOrgActivity.this).load(paths.get(0)).into(coverImageView);
            upload(paths.get(0));
        } else if (requestCode == REQUESTHead_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            Glide.with(MakeOrgActivity.this).load(paths.get(0)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .into(orgImageView);
            uploadHead(paths.get(0));
        }
    }

    /**
     * Switches the shared application to the upload server before posting the file. On success
     * orgImage holds the returned URL. A failed upload leaves orgImage as it was, so mainFunc
     * keeps refusing if no icon ever uploaded.
     */
    public void uploadHead(String image) {

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);

        EasyHttp.post(MakeOrgActivity.this)
                .api(new UpdateImageApi().setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        orgImage = data.getData().getUrl().toString();
                    }
                });
    }

    /**
     * Same upload flow for the cover. Success also hides the placeholder glyph and the hint label,
     * so the chosen image shows without overlays.
     */
    public void upload(String image) {

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);

        EasyHttp.post(MakeOrgActivity.this)
                .api(new UpdateImageApi().setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        coverImage = data.getData().getUrl().toString();
                        maskView.setVisibility(View.INVISIBLE);
                        alertLabel.setVisibility(View.INVISIBLE);
                    }
                });
    }


    /**
     * The checks run in a fixed order: cover, icon, name, type, introduction. The first failing
     * check shows a toast and returns before any request is made.
     */
    public void mainFunc() {
        if (this.coverImage.length() == 0) {
            toast("请上传组织首页图片");
            return;
        }
        if (this.orgImage.length() == 0) {
            toast("请上传组织图标");
            return;
        }
        if (orgNameET.getText().length() == 0) {
            toast("请填写组织名称");
            return;
        }
        if (typtET.getText().length() == 0) {
            toast("请选择组织类型");
            return;
        }
        // Length counts the raw text before trimming, so 24 characters fail and 25 pass, spaces
        // included.
        if (editTextTextMultiLine.getText().length() < 25) {
            toast("请填写25字以上组织简介");
            return;
        }

        // The uploads switched the shared application to the upload server, so the root server
        // must be set again before the create request.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        showDialog();
        EasyHttp.post(MakeOrgActivity.this)
                .api(new CreateOrgApi().setBadge(orgImage).setPictureUrl(coverImage).setName(orgNameET.getText().toString().trim())
                        .setType(this.type).setIntroduction(editTextTextMultiLine.getText().toString().trim()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        // The screen closes only after the server accepts the organization; on
                        // failure it stays open with the entered data.
                        finish();
                    }
                });
    }


    /**
     * Single-choice selector with camera, crop ratio 0.6 and no preview; its result comes back
     * under REQUEST_CODE.
     */
    public void openPhotos() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)
                .setCropRatio(0.6f)
                .setSingle(true)
                .canPreview(false)  //是否可以预览图片
                .start(this, REQUEST_CODE);
    }

    /**
     * Same selector, but with crop ratio 1, so width and height match for the icon; its result
     * comes back under REQUESTHead_CODE.
     */
    public void openheadPhotos() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)
                .setCropRatio(1)
                .setSingle(true)
                .canPreview(false)  //是否可以预览图片
                .start(this, REQUESTHead_CODE);
    }


    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }


    /**
     * Each call applies the stored font scale when it is above 0.5, so 1.2 makes text 20% larger
     * than default. A value of 0.5 or less leaves the configuration as it is. The shared Resources
     * object is updated in place.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            configuration.fontScale = DataCenter.getFontSizeScale();//1为默认正常字体大小
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
    @Override
    public void onResume() {
        super.onResume();
    }


}
