/*
 * A form screen that builds a new activity from user input and posts it to the server with
 * AddNewActivityApi, finishing itself once that request succeeds. On start it fetches the user's
 * organizations, so the organization picker appears only after that reply arrives. Choosing an
 * organization clears the contact, then fetches that organization's members and rebuilds the
 * member picker, so the contact picker depends on that order. Cover and payment-QR images are
 * uploaded as soon as they are picked, and their returned URLs are kept in fields. The pickers,
 * uploads and switches write into shared fields that mainFunc reads and validates on submit.
 */
package com.welmenix.sursoft.module.motion.make;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.AddNewActivityApi;
import com.welmenix.sursoft.http.request.GetMyOrgApi;
import com.welmenix.sursoft.http.request.GetOrgMemberApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.MyOrgBean;
import com.welmenix.sursoft.http.response.MyOrgModel;
import com.welmenix.sursoft.http.response.OrgMemberBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.motion.MotionTypeItem;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.Utils;
import com.welmenix.sursoft.view.MyEditText;
import com.welmenix.sursoft.widget.HintLayout;
import com.welmenix.widget.view.SwitchButton;
import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps all form state in instance fields, because each picker, upload and request callback runs
 * asynchronously and writes its result here for mainFunc to read later.
 */
public class MakeActivity extends MyActivity implements StatusAction {

    /**
     * Built once in initData. Each picker writes its chosen moment, formatted as "yyyy-MM-dd
     * HH:mm", into its own EditText, and that text is both what mainFunc compares and what it
     * sends.
     */
    private TimePickerView pvStart,pvEnd,pvStop;
    /**
     * Flipped only by the paySwitch click. It decides whether amount, QR and payee are required,
     * and whether needMoney is sent as 1 or 0.
     */
    private Boolean payStatus=false;
    /**
     * Sent as openState 1 or 0, but only for organization submissions; the personal entry always
     * sends openState 1.
     */
    private Boolean orgStatus=true;

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Asks before leaving. Only the confirm button finishes the activity; cancel does nothing, so
     * the form and its entered data stay.
     */
    void leaveAlert(){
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
                }
                ).show();
    }

    /**
     * Routes the left title-bar action through the same leave confirmation as the back key.
     */
    @Override
    public void onLeftClick(View v) {
       leaveAlert();
    }

    /**
     * Back is intercepted so unsaved input isn't lost silently. Returning without calling super
     * keeps the default back handling from closing the screen; only the dialog's confirm does
     * that.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveAlert();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @BindView(R.id.coverImageView)
    ImageView coverImageView;
    /**
     * Shows the local preview of the chosen payment QR image; the uploaded URL is held separately
     * in shoukuanImage.
     */
    @BindView(R.id.qrImage)
    ImageView qrImageView;
    @BindView(R.id.chooseOrgET)
    EditText chooseOrgET;
    /**
     * Despite its id, this field's trimmed text is validated and sent as the activity name.
     */
    @BindView(R.id.orgNameET)
    EditText orgNameET;
    @BindView(R.id.startTimeET)
    EditText startTimeET;
    @BindView(R.id.endTimeET)
    EditText endTimeET;
    @BindView(R.id.stopTimeET)
    EditText stopTimeET;
    /**
     * Its trimmed text is sent as the activity details and must not be empty.
     */
    @BindView(R.id.editTextTextMultiLine)
    MyEditText orgDetailET;
    @BindView(R.id.addressET)
    EditText addressET;
    @BindView(R.id.activityTypeET)
    EditText activityTypeET;
    @BindView(R.id.moneyET)
    EditText moneyET;
    /**
     * Filled only by the member picker with the chosen member's label; the matching id goes to
     * userPid.
     */
    @BindView(R.id.contactET)
    EditText contactET;
    @BindView(R.id.paySwitch)
    SwitchButton paySwitch;
    @BindView(R.id.orgSwitch)
    SwitchButton orgSwitch;
    /**
     * Container for the payment inputs, shown or hidden together with payStatus.
     */
    @BindView(R.id.payView)
    LinearLayout payView;
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    /**
     * Parsed as the planned participant count. Empty or zero text blocks submission.
     */
    @BindView(R.id.numET)
    EditText numET;
    /**
     * Both layouts are hidden when the personal entry is chosen and shown again for any
     * organization.
     */
    @BindView(R.id.openlayout)
    ConstraintLayout openLayout;
    @BindView(R.id.contactlayout)
    ConstraintLayout contactlayout;
    @BindView(R.id.alertLabel)
    TextView alertLabel;
    /**
     * Stays null until the organization request succeeds, which is why the chooseView click checks
     * for null.
     */
    private OptionsPickerView orgNameOptions;
    private OptionsPickerView optionsView;
    /**
     * Stays 0 until a category is picked. Validation checks activityTypeET's text instead, which
     * the same selection sets.
     */
    private int dictSort;//活动类别标识
    /**
     * Reset to null on every organization choice, so the contact click prompts the user until the
     * new member list has arrived and the picker is rebuilt.
     */
    private OptionsPickerView orgMemberView;
    /**
     * Icon-font placeholder drawn over the cover area; it is hidden only after a cover upload
     * succeeds.
     */
    @BindView(R.id.tvPhoto)
    TextView photoImageView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_make;
    }

    /**
     * Starts the organization request first because it is asynchronous. It then loads the category
     * list passed in the intent under "typeList" and builds the category and time pickers.
     */
    @Override
    protected void initData() {
        requestMyOrg();
        typeList = (ArrayList<MotionTypeItem>)getIntent().getSerializableExtra("typeList");
        // The size check guards get(0) on an empty list. A leading entry whose label equals the
        // general_all string is dropped so that it can't be chosen as a category.
        if(typeList.size()!=0){
            if(typeList.get(0).getDictLabel().equals(getString(R.string.general_all))){
                typeList.remove(0);
            }
        }
        // Runs after the filtering above so the category picker is given the already-trimmed list.
        initOptions();
        initStartTimePicker();
        initEndTimePicker();
        initStopTimePicker();
        // Syncs the switches with the initial field values, with payment off and the organization
        // switch on.
        paySwitch.setChecked(payStatus);
        orgSwitch.setChecked(orgStatus);
        // The title bar's left action asks for confirmation too; the title and right actions do
        // nothing.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                leaveAlert();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initView() {

        // Both placeholders draw glyphs from the bundled icon font in the accent color instead of
        // using images.
        Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");

        photoImageView.setTypeface(iconfont);
        photoImageView.setText("\ue6a3");
        photoImageView.setTextSize(40f);
        photoImageView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));

        tvPlace.setTypeface(iconfont);
        tvPlace.setText("\ue6a2");
        tvPlace.setTextSize(20f);
        tvPlace.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));


        // These fields are filled only by pickers. Making them unfocusable keeps the keyboard from
        // opening and stops free typing into them.
        chooseOrgET.setFocusable(false);
        startTimeET.setFocusable(false);
        endTimeET.setFocusable(false);
        stopTimeET.setFocusable(false);
        activityTypeET.setFocusable(false);
        contactET.setFocusable(false);
    }
    /**
     * The synthetic personal entry is always at index 0, followed by the server's rows in order.
     */
    private List<MyOrgBean> orgList=new ArrayList<>();
    /**
     * Switches the shared application to the root server before posting, because the image uploads
     * switch it to the update server. Only page 1 with up to 100 rows is requested. On failure
     * only the default handling runs and orgNameOptions stays null.
     */
    private void requestMyOrg(){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        EasyHttp.post(this)
                .api(new GetMyOrgApi().setPageNum(1).setPageSize(100))
                .request(new HttpCallback<HttpData<MyOrgModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyOrgModel> data) {
                        initOrgBean(data.getData().getRows());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * Reused list: each member reply clears and refills it in place, and the member picker reads
     * it by index.
     */
    private List<OrgMemberBean> memberList=new ArrayList<>();
    /**
     * Shows the loading dialog, switches to the root server and fetches the members of the given
     * organization id. On success it refills memberList and rebuilds the member picker.
     */
    private void requestMembers(String pid){
        showDialog();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        EasyHttp.post(this)
                .api(new GetOrgMemberApi().setOrganizeDeptPid(pid))
                .request(new HttpCallback<HttpListData<OrgMemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<OrgMemberBean> data) {
                        memberList.clear();
                        memberList.addAll(data.getData());
                        initOrgMember();
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * Builds the list the organization picker shows. When data is null the list stays empty.
     * Otherwise the personal entry with id "10000" goes first. Example: two server rows give three
     * options, and index 0 is personal.
     */
    private void initOrgBean(List<MyOrgBean> data){
        orgList.clear();
        if(data!=null){
            MyOrgBean bean=new MyOrgBean("10000","个人");
            orgList.add(bean);
            orgList.addAll(data);
        }
        // Runs even when the list is empty, so the picker always exists once the request succeeds.
        initOrgName();
    }
    private void initOrgName() {

        // The selected index points into orgList. The payee id, contact text and member picker are
        // cleared first so that a member of a previously chosen organization can't be submitted.
        orgNameOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = orgList.get(options1).getPickerViewText();
                orgPid = orgList.get(options1).getId();
                userPid="";
                contactET.setText("");
                orgMemberView = null;
                chooseOrgET.setText(tx);
                // The personal entry is detected here by its label, while mainFunc detects it by
                // the id "10000"; both belong to the entry added in initOrgBean.
                if(tx.equals("个人")){
                    contactlayout.setVisibility(View.GONE);
                    openLayout.setVisibility(View.GONE);
                }else {
                    contactlayout.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.VISIBLE);
                }
                // Members are requested for every choice, the personal entry included.
                requestMembers(orgPid);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orgNameOptions.returnData();
                                orgNameOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orgNameOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        // Hands the picker the orgList reference filled just before this call.
        orgNameOptions.setPicker(orgList);

    }
    /**
     * The chosen member's id, sent as payee for paid organization activities. It is empty until a
     * member is picked and is cleared on every organization change or member reload.
     */
    private String userPid;
    /**
     * Clears the contact text and payee id before rebuilding, so the display never shows a member
     * from the previous list.
     */
    private void initOrgMember() {
        contactET.setText("");
        userPid="";
        orgMemberView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = memberList.get(options1).getPickerViewText();
                contactET.setText(tx);
                userPid = memberList.get(options1).getUserPid();
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with the organization picker, returnData fires the selection
                                // listener that sets contactET and userPid.
                                orgMemberView.returnData();
                                orgMemberView.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orgMemberView.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        orgMemberView.setPicker(memberList);

    }

    /**
     * The type flags show year, month, day, hour and minute but no seconds, matching the
     * "yyyy-MM-dd HH:mm" text written on selection. The picker opens in dialog mode, and that
     * dialog is then moved to the bottom.
     */
    private void initStartTimePicker() {
        pvStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                startTimeET.setText(simpleDateFormat.format(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true,true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setSubmitColor(Color.parseColor("#24AD9D"))
                .setCancelColor(Color.parseColor("#24AD9D"))
                .setItemVisibleCount(7).setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // The dialog is adjusted only when present. The container is given full width, zero side
        // margins and bottom gravity so the picker spans the screen bottom.
        Dialog mDialog = pvStart.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStart.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the content behind the picker dialog to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Same configuration as the start picker, but writes the end time into endTimeET.
     */
    private void initEndTimePicker() {
        pvEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                endTimeET.setText(simpleDateFormat.format(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true,true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setSubmitColor(Color.parseColor("#24AD9D"))
                .setCancelColor(Color.parseColor("#24AD9D"))
                .setItemVisibleCount(7).setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        Dialog mDialog = pvEnd.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvEnd.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }
    /**
     * Same configuration again, writing the signup deadline into stopTimeET.
     */
    private void initStopTimePicker() {
        pvStop = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                stopTimeET.setText(simpleDateFormat.format(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true,true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setSubmitColor(Color.parseColor("#24AD9D"))
                .setCancelColor(Color.parseColor("#24AD9D"))
                .setItemVisibleCount(7).setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        Dialog mDialog = pvStop.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStop.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }
    /**
     * Replaced in initData by the list taken from the intent; the initial empty list is not used
     * after that.
     */
    private ArrayList<MotionTypeItem> typeList=new ArrayList<>();
    /**
     * Category picker: a selection stores the item's label in activityTypeET and its sort value in
     * dictSort, which is sent as the activity type.
     */
    private void initOptions() {

        optionsView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = typeList.get(options1).getPickerViewText();
                dictSort = typeList.get(options1).getDictSort();

           activityTypeET.setText(tx);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionsView.returnData();
                                optionsView.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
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
     * Request codes that onActivityResult uses to tell a cover pick (REQUEST_CODE) from a QR pick
     * (REQR_CODE).
     */
    private static  final int REQUEST_CODE = 17;
    private static final int REQUESTHead_CODE = 34;
    private static final int REQR_CODE = 51;
    /**
     * Remote URL of the uploaded cover. It stays empty until an upload succeeds, and mainFunc
     * rejects an empty value.
     */
    private String coverImage ="";
    /**
     * Remote URL of the uploaded payment QR, required only when payStatus is on.
     */
    private String shoukuanImage ="";
    /**
     * Empty until an organization is picked. The value "10000" marks the personal entry, which
     * selects the request variant without an organization id.
     */
    private String orgPid="";
    /**
     * A null intent, as on a cancelled pick, is ignored. Only the first path is used because both
     * selectors are single-choice. The preview is shown before the upload finishes, but mainFunc
     * checks only the stored URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            Glide.with(this).load(images.get(0)).into(coverImageView);
            upload(images.get(0));
        }
        if (requestCode == REQR_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            Glide.with(this).load(images.get(0)).into(qrImageView);
            uploadQR(images.get(0));
        }
    }
    /**
     * Switches the shared application to the update server before uploading, which is why every
     * later API call switches back to the root server first. On success it keeps the returned URL;
     * no failure handling is added beyond the default.
     */
    public void uploadQR(String image){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeUpdateServer(app);
        EasyHttp.post(this)
                .api(new UpdateImageApi().setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        shoukuanImage = data.getData().getUrl().toString();
                    }
                });
    }
    /**
     * Same upload path as uploadQR, but for the cover. Only on success does it also hide the
     * placeholder icon and the alert label.
     */
    public void upload(String image){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeUpdateServer(app);
        EasyHttp.post(this)
                .api(new UpdateImageApi().setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        coverImage = data.getData().getUrl().toString();
                        photoImageView.setVisibility(View.INVISIBLE);
                        alertLabel.setVisibility(View.INVISIBLE);
                    }
                });
    }
    /**
     * Opens a single-image selector with camera and cropping, at crop ratio 1/2 (0.5). The result
     * comes back under REQUEST_CODE.
     */
    public void openPhotos(){
        ImageSelector.builder()
                .useCamera(true)
                .setCrop(true)
                .setCropRatio(1f/2f)
                .setSingle(true)
                .canPreview(false)
                .start(this, REQUEST_CODE);
    }
    /**
     * Same selector as openPhotos but with a square 1:1 crop, and the result comes back under
     * REQR_CODE.
     */
    private void openQR(){
        ImageSelector.builder()
                .useCamera(true)
                .setCrop(true)
                .setCropRatio(1f/1f)
                .setSingle(true)
                .canPreview(false)
                .start(this, REQR_CODE);
    }

    @BindView(R.id.tvPlace)
    TextView tvPlace;
    /**
     * One handler for every tappable field; each case either opens a picker, toggles a switch,
     * picks an image or submits.
     */
    @OnClick({R.id.chooseView, R.id.activityTypeView, R.id.stopView, R.id.startView, R.id.contactView,R.id.uploadButton,
            R.id.coverImageView, R.id.paySwitch,R.id.endView,R.id.orgSwitch,R.id.qrImage,R.id.tvPlace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseView:
                // The keyboard is hidden first so it doesn't cover the picker sheet.
                hideSoftKeyboard();
                if (orgNameOptions != null) {
                    orgNameOptions.show();
                }
                break;

            case R.id.tvPlace:
                // Opens the location chooser and, on RESULT_OK, copies the "selected_location"
                // content into addressET. The address field stays editable, so this only
                // overwrites its text.
                Intent globalMap = IntentFactory.createGetLocationActivityIntent(MakeActivity.this);
                startActivityForResult(globalMap, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        LocationMeta meta =
                                (LocationMeta) data.getSerializableExtra("selected_location");
                        if (meta != null) {
                            addressET.setText(meta.getLocationContent());
                        }
                    }
                });

                break;
            case R.id.activityTypeView:
                hideSoftKeyboard();
                if (optionsView != null) {
                    optionsView.show();
                }
                break;
            case R.id.startView:
                hideSoftKeyboard();
                if (pvStart != null) {
                    pvStart.show();
                }
                break;
            case R.id.endView:
                hideSoftKeyboard();
                if (pvEnd != null) {
                    pvEnd.show();
                }
                break;
            case R.id.stopView:
                hideSoftKeyboard();
                if (pvStop != null) {
                    pvStop.show();
                }
                break;
            case R.id.contactView:
                hideSoftKeyboard();
                // The member picker exists only after an organization was chosen and its members
                // loaded; until then the user is told to choose the initiating organization first.
                if(orgMemberView!=null){
                    orgMemberView.show();
            }else {
                    toast("请先选择发起组织");
                }

                break;

            case R.id.paySwitch:
                // The switch is set from the toggled field so the field and the switch can't drift
                // apart. payView follows the same value.
                payStatus=!payStatus;
                paySwitch.setChecked(payStatus);
                if(payStatus){
                    payView.setVisibility(View.VISIBLE);
                }else{
                    payView.setVisibility(View.GONE);
                }
                break;
            case R.id.orgSwitch:
                // Only the flag and the switch change here; the flag takes effect when mainFunc
                // maps it to openState.
                orgStatus=!orgStatus;
                orgSwitch.setChecked(orgStatus);

                break;
            case R.id.coverImageView:
                // Asks for storage and camera access. A partial grant still opens the selector
                // after a warning toast. A full denial only shows a toast, and its text depends on
                // whether the denial is permanent.
                XXPermissions.with(this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    openPhotos();
                                } else {
                                    ToastUtils.show("部分权限未正常授予");
                                    openPhotos();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相册和拍照权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.qrImage:
                // Same permission flow as the cover, but opens the square QR selector.
                XXPermissions.with(this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    openQR();
                                } else {
                                    ToastUtils.show("部分权限未正常授予");
                                    openQR();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相册和拍照权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.uploadButton:
                //校验表单并提交
                mainFunc();
                break;
            default:
                break;
        }
    }
    /**
     * Checks the fields in a fixed order, and the first failure shows a toast and returns without
     * sending. It then picks one of four request variants by payStatus and by whether the personal
     * entry is chosen. Each variant finishes the screen on success.
     */
    public void mainFunc(){
        if(coverImage.length()==0){
            toast("请上传活动封面");
            return;
        }
        if(orgPid.length()==0){
            toast("请选择发起组织");
            return;
        }
        if(orgNameET.getText().toString().trim().length()==0){
            toast("请输入活动名称");
            return;
        }
        if(startTimeET.getText().toString().trim().length()==0){
            toast("请选择开始时间");
            return;
        }
        if(endTimeET.getText().toString().trim().length()==0){
            toast("请选择结束时间");
            return;
        }
        // The texts share the "yyyy-MM-dd HH:mm" format. Submission is refused when
        // Utils.compareDate(start, end) returns false.
        if(!Utils.compareDate(startTimeET.getText().toString(),endTimeET.getText().toString())){
            toast("开始时间需要早于结束时间");
            return;
        }
        // The current time is formatted with the same pattern, so it is compared at minute
        // precision just like the picked values.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date=new Date(System.currentTimeMillis());

        System.out.println(simpleDateFormat.format(date));
        // Submission is refused when Utils.compareDate(start, now) returns true, using the same
        // argument order as the start/end check.
        if(Utils.compareDate(startTimeET.getText().toString(),simpleDateFormat.format(date))){
            toast("开始时间需要晚于当前时间");
        return;
    }

        if(stopTimeET.getText().toString().trim().length()==0){
            toast("请选择活动报名截止时间");
            return;
        }
        // Submission is refused when Utils.compareDate(end, stop) returns true, checked only after
        // the deadline field is known to be non-empty.
        if(Utils.compareDate(endTimeET.getText().toString(),stopTimeET.getText().toString())){
            toast("截止时间需要早于结束时间");
            return;
        }
        if(orgDetailET.getText().toString().trim().length()==0){
            toast("请输入活动详情");
            return;
        }
        if(addressET.getText().toString().trim().length()==0){
            toast("请输入活动地点");
            return;
        }
        if(activityTypeET.getText().toString().trim().length()==0){
            toast("请选择活动类别");
            return;
        }

        // Maps the organization switch to openState: on gives 1, off gives 0. Only the
        // organization variants send it.
        int status=0;
        if(orgStatus){
            status=1;
        }
        // Empty text leaves 0, which the next check rejects just like a typed 0, so a count must
        // be given.
        int peopleNum=0;
        if(numET.getText().toString().trim().length()!=0){
            peopleNum=Integer.valueOf(numET.getText().toString().trim());
        }
        if(peopleNum==0){
            toast("请设置活动参与人数");
            return;
        }

        // Paid activities additionally need an amount and an uploaded QR. The server is switched
        // back to root because an upload may have switched it to the update server.
        if(payStatus){
            if(moneyET.getText().toString().trim().length()==0){
                toast("请输入预算金额");
                return;
            }
            if(shoukuanImage.trim().length()==0){
                toast("请上传收款二维码");
                return;
            }
            MyApplication app = ActivityStackManager.getInstance().getApplication();
            app.changeRootServer(app);
            // Personal paid variant: no organization id is sent, the payee is the current user
            // from DataCenter, and openState is always 1 whatever the switch says.
            if(orgPid.equals("10000")){
                showDialog();
                EasyHttp.post(this)
                        .api(new AddNewActivityApi()
                                .setActivityCoverPicture(coverImage)
                                .setActivityName(orgNameET.getText().toString().trim())
                                .setActivityType(dictSort)
                                .setDetails(orgDetailET.getText().toString().trim())
                                .setBeginTime(startTimeET.getText().toString().trim())
                                .setEndTime(endTimeET.getText().toString().trim())
                                .setInvolvedEndTime(stopTimeET.getText().toString().trim())
                                .setPlace(addressET.getText().toString().trim())
                                .setPlanNumber(peopleNum)
                                .setNeedMoney(1)
                                .setPayeeUserPid(DataCenter.getUserPid())
                                .setTargetMoney(moneyET.getText().toString().trim())
                                .setOpenState(1)
                                .setQRCoderPicture(shoukuanImage)
                        )
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                finish();
                            }
                        });
            }else {
                // Organization paid variant: a member must have been chosen as payee. It is
                // checked here because the personal variant doesn't need one.
                if(userPid.length()==0){
                    toast("请选择收款人");
                    return;
                }
                if(shoukuanImage.trim().length()==0){
                    toast("请上传收款二维码");
                    return;
                }
                showDialog();
                EasyHttp.post(this)
                        .api(new AddNewActivityApi()
                                .setActivityCoverPicture(coverImage)
                                .setActivityName(orgNameET.getText().toString().trim())
                                .setActivityType(dictSort)
                                .setOrganizeDeptPid(orgPid)
                                .setDetails(orgDetailET.getText().toString().trim())
                                .setBeginTime(startTimeET.getText().toString().trim())
                                .setEndTime(endTimeET.getText().toString().trim())
                                .setInvolvedEndTime(stopTimeET.getText().toString().trim())
                                .setPlace(addressET.getText().toString().trim())
                                .setPlanNumber(peopleNum)
                                .setNeedMoney(1)
                                .setPayeeUserPid(userPid)
                                .setTargetMoney(moneyET.getText().toString().trim())
                                .setOpenState(status)
                                .setQRCoderPicture(shoukuanImage)
                        )
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                finish();
                            }
                        });

            }
        }else{
            // Free variants send needMoney 0 and leave out the payee, target amount and QR, so
            // those fields don't need to be filled.
            showDialog();
            MyApplication app = ActivityStackManager.getInstance().getApplication();
            app.changeRootServer(app);
            // As in the paid branch, the personal entry sends no organization id and forces
            // openState 1.
            if(orgPid.equals("10000")){
                EasyHttp.post(this)
                        .api(new AddNewActivityApi()
                                .setActivityCoverPicture(coverImage)
                                .setActivityName(orgNameET.getText().toString().trim())
                                .setActivityType(dictSort)
                                .setDetails(orgDetailET.getText().toString().trim())
                                .setBeginTime(startTimeET.getText().toString().trim())
                                .setEndTime(endTimeET.getText().toString().trim())
                                .setInvolvedEndTime(stopTimeET.getText().toString().trim())
                                .setPlace(addressET.getText().toString().trim())
                                .setPlanNumber(peopleNum)
                                .setNeedMoney(0)
                                .setOpenState(1)
                        )
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                finish();
                            }
                        });
            }else {
                // Organization free variant: sends the organization id and the open state taken
                // from the switch.
                EasyHttp.post(this)
                        .api(new AddNewActivityApi()
                                .setActivityCoverPicture(coverImage)
                                .setActivityName(orgNameET.getText().toString().trim())
                                .setActivityType(dictSort)
                                .setOrganizeDeptPid(orgPid)
                                .setDetails(orgDetailET.getText().toString().trim())
                                .setBeginTime(startTimeET.getText().toString().trim())
                                .setEndTime(endTimeET.getText().toString().trim())
                                .setInvolvedEndTime(stopTimeET.getText().toString().trim())
                                .setPlace(addressET.getText().toString().trim())
                                .setPlanNumber(peopleNum)
                                .setNeedMoney(0)
                                .setOpenState(status)
                        )
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                super.onSucceed(data);
                                finish();
                            }
                        });
            }

        }
    }

    /**
     * Applies the stored font scale to this screen's resources whenever it is above 0.5. Example:
     * a stored 1.2 enlarges text, while 0.5 or less leaves the system scale in place.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            config.fontScale = DataCenter.getFontSizeScale();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Returns null, so this screen supplies no hint layout to StatusAction.
     */
    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    /**
     * Returns null here; the title bar listener is instead attached directly in initData.
     */
    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
