/*
 * Runs the app's five-tab main screen. A pager holds the home, motion list, workspace, alarms and
 * mine fragments, and five bottom tab layouts control it. Tab taps go through onViewClicked and
 * swipes go through onPageSelected; both move the pager, repaint the root background and call
 * tabSelected so one tab is marked selected. The first time the views are set up it shows an
 * agreement dialog, loaded from an asset text file, until the user confirms; that answer is saved
 * in the UserInfo preferences and then storage permissions are requested. The activity binds
 * GeniusService for its whole lifetime and, while resumed, registers two chat-request observers
 * with the IM transport listener.
 */
package com.welmenix.sursoft.module.root;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.custom.CustomViewPager;
import com.welmenix.sursoft.dialog.AgreementDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.helper.DoubleClickHelper;
import com.welmenix.sursoft.module.alarm.AlarmsFragment;
import com.welmenix.sursoft.module.home.HomeFragment;
import com.welmenix.sursoft.module.mine.MineFragment;
import com.welmenix.sursoft.module.motion.MotionListFragment;
import com.welmenix.sursoft.module.workspace.root.WorkspaceFragment;
import com.welmenix.sursoft.other.ClipBoardService;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.service.GeniusService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class MainActivity extends MyActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.ll)
    LinearLayout ll;


    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.ivActivity)
    ImageView ivActivity;
    @BindView(R.id.workspaceImage)
    ImageView workspaceImage;
    @BindView(R.id.ivChat)
    ImageView ivChat;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.tvActivity)
    TextView tvActivity;
    @BindView(R.id.tvChat)
    TextView tvChat;
    @BindView(R.id.tvMine)
    TextView tvMine;

    @BindView(R.id.ivPoint)
    ImageView ivPoint;

    @BindView(R.id.mainView)
    LinearLayout mainView;

    /**
     * The order of this list fixes the page indices for the whole class: 0 home, 1 motion list, 2
     * workspace, 3 alarms, 4 mine. The setCurrentItem calls in onViewClicked and the cases in
     * onPageSelected both use these indices, so the three must change together.
     */
    private ArrayList<Fragment> mFragments;
    private MyAdapter myAdapter;
    HomeFragment homeFragment = new HomeFragment();
    MotionListFragment motionListFragment = new MotionListFragment();
    WorkspaceFragment workspaceFragment = new WorkspaceFragment();
    AlarmsFragment alarmsFragment = new AlarmsFragment();
    MineFragment mineFragment = new MineFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

        doBindService();

    }


    /**
     * Static and reassigned on every initView, so it always refers to the service built by the
     * most recently initialised MainActivity; the activity is passed as both constructor
     * arguments.
     */
    public static ClipBoardService clipBoard;


    /**
     * Delegates to the alarms fragment at page 3, which exists from field initialisation, so this
     * can be called before the page is ever shown.
     */
    public void cleanImInfo() {
        alarmsFragment.loginOutClean();
    }


    /**
     * True shows the ivPoint badge and false hides it. INVISIBLE keeps the badge's layout space,
     * so the tab row does not shift. The Boolean is unboxed, so a null argument throws
     * NullPointerException.
     */
    public void setUpdate(Boolean updata) {
        if (updata) {
            ivPoint.setVisibility(View.VISIBLE);

        } else {
            ivPoint.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    protected void initView() {

        clipBoard = new ClipBoardService(this,this);


        mFragments = new ArrayList<>();
        mFragments.add(homeFragment);
        mFragments.add(motionListFragment);
        mFragments.add(workspaceFragment);
        mFragments.add(alarmsFragment);
        mFragments.add(mineFragment);
        myAdapter = new MyAdapter(getSupportFragmentManager());

        viewPager.setAdapter(myAdapter);
        // The offscreen limit equals the page count (5), so every fragment stays attached once
        // created instead of being torn down when swiped away. The adapter's behaviour still
        // resumes only the visible one.
        viewPager.setOffscreenPageLimit(myAdapter.getCount());
        viewPager.addOnPageChangeListener(this);

        // The pager starts on page 0 without firing onPageSelected, so the home tab is marked here
        // directly instead of through tabSelected.
        llHome.setSelected(true);

        // Hiding the chat tab leaves page 3 in the adapter, so it can still be reached by swiping.
        if (DataCenter.isAppStroe) {
            llChat.setVisibility(View.GONE);
        } else {
            llChat.setVisibility(View.VISIBLE);
        }

        // Must run after the views are bound, because it sets the icon selectors and text colours
        // that tabSelected's selected state drives.
        loadResource();
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data takes the dialog branch below.
        Boolean readAgreement = sharedPreferences.getBoolean("readAgreement", false);
        if (readAgreement) {
            // The agreement was already accepted, so permissions are requested at once. Both
            // callbacks are empty, so the result does not change anything in this class.
            XXPermissions.with(this)
                    // 申请存储权限
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {

                        }
                        @Override
                        public void noPermission(List<String> denied, boolean never) {

                        }
                    });
        } else {
           // initAssets returns null if the asset cannot be opened, and that null is passed
           // straight to setContent.
           String content = initAssets("yszc.txt");
            mBuilder = new AgreementDialog.Builder(getContext())
                    // 设置对话框内容
                    .setContent(content);
            // 设置点击事件
            mBuilder.setListener(new AgreementDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String content) {
                    SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    //创建 存入数据 编辑对象
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("readAgreement", true);
                    // commit writes synchronously, so the flag is saved before the permission
                    // request starts and the next launch skips the dialog.
                    editor.commit();

                    XXPermissions.with(MainActivity.this)
                            // 申请存储权限
                            .permission("android.permission.READ_EXTERNAL_STORAGE")
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {

                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {

                                }
                            });
                }
            });
            mBuilder.show();
        }

    }

    private AgreementDialog.Builder mBuilder;

    /**
     * Opens the named asset, reads it with getString and closes the stream through
     * try-with-resources. On IOException it prints the trace and returns null.
     */
    public String initAssets(String fileName) {
        String s = null;
        try (InputStream in = this.getAssets().open(fileName)) {
            s = getString(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Decodes the stream as UTF-8 line by line and appends a newline after every line. An empty
     * stream gives an empty string, and text without a final newline gains one. A read error is
     * printed and the text read so far is returned. The stream is not closed here; initAssets
     * closes it.
     */
    public String getString(InputStream inStream) {
        InputStreamReader inStr = null;
        try {
            inStr = new InputStreamReader(inStream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(inStr);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * setCurrentItem calls onPageSelected synchronously when the page actually changes, before the
     * lines that follow it. On a tap, the background set here is therefore the one that stays.
     * Tapping the tab that is already current fires no page change.
     */
    @OnClick({R.id.ll_home, R.id.ll_service,   R.id.ll_chat, R.id.ll_mine ,R.id.ll_category})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.ll_home:
                viewPager.setCurrentItem(0);
                mainView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tabSelected(llHome);
                break;
            case R.id.ll_category:
                viewPager.setCurrentItem(1);
                mainView.setBackgroundResource(R.color.testBackGround);
                tabSelected(llCategory);
                break;  case R.id.ll_service:
                viewPager.setCurrentItem(2);
                mainView.setBackgroundResource(R.color.tansWhite);
                tabSelected(llService);

                break;

            case R.id.ll_chat:
                viewPager.setCurrentItem(3);
                mainView.setBackgroundResource(R.color.tans);
                tabSelected(llChat);

                break;
            case R.id.ll_mine:
                viewPager.setCurrentItem(4);
                mainView.setBackgroundColor(Color.parseColor("#F6F6F6"));
                tabSelected(llMine);
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight and background in step when the user swipes; the case numbers
        // follow the order of mFragments.
        switch (position) {

            case 0:
                tabSelected(llHome);
                mainView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;

            case 1:
                tabSelected(llCategory);
                mainView.setBackgroundResource(R.color.tans);

                break;
            case 2:
                tabSelected(llService);
                mainView.setBackgroundResource(R.color.tans);

                // Turns the workspace icon one full circle about its own centre (pivot 0.5, 0.5
                // relative to itself) over 600 ms, slowing at the end. fillAfter keeps the final
                // 360° pose, which looks the same as the start. This runs each time page 2 is
                // selected.
                Animation anim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                anim.setInterpolator(interpolator);
                anim.setDuration(600);
                anim.setRepeatCount(0);
                anim.setFillAfter(true);
                workspaceImage.setAnimation(anim);
                break;
            case 3:
                tabSelected(llChat);
                mainView.setBackgroundResource(R.color.tans);
                break;
            case 4:
                tabSelected(llMine);
                mainView.setBackgroundColor(Color.parseColor("#F6F6F6"));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // When DoubleClickHelper reports a repeat press, the task moves to the background and, 300
        // ms later, every activity in ActivityStackManager is finished; otherwise only the exit
        // hint is shown.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false);
            postDelayed(() -> ActivityStackManager.getInstance().finishAllActivities(), 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }


    /**
     * Clears all five tabs and then selects the given one, so one tab is selected at a time.
     * ViewGroup passes the selected state down to the icon and label, which switch through the
     * selectors set in loadResource.
     */
    private void tabSelected(LinearLayout tabView) {
        llHome.setSelected(false);
        llCategory.setSelected(false);
        llService.setSelected(false);
        llChat.setSelected(false);
        llMine.setSelected(false);
        tabView.setSelected(true);

    }

    /**
     * {@link View.OnTouchListener}
     */
    public interface MyOnTouchListener {

        boolean onTouch(MotionEvent ev);
    }

    /**
     * Listeners are called in registration order. A listener registered twice is called twice, and
     * each unregister call removes one occurrence.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listeners' return values are ignored and super always dispatches, so listeners can
        // watch touch events but never consume them.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * Returns fragments straight from mFragments, so the list must be filled before the adapter is
     * set. The one-argument constructor selects BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public MyAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 绑定服务端
     */
    protected void doBindService() {
        // Binds through the application context, so the unbind in doUnbindService must use that
        // same context. BIND_AUTO_CREATE creates the service if it is not already running.
        getApplicationContext().bindService(new Intent(getApplicationContext(), GeniusService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务端
     */
    protected void doUnbindService() {
        // Any exception is swallowed, so unbinding when no binding is registered does not crash
        // onDestroy.
        try {
            // 注意不要造成异常：service not registered: android.app.LoadedApk$ServiceDispatcher
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Filled asynchronously by onServiceConnected some time after bindService, and null before
     * that and after a disconnect.
     */
    private GeniusService boundService = null;


    /**
     * Created once per activity instance and given to the IM transport listener on every resume.
     */
    private Observer viodeoChatRequestObserver = new ObserverProvider.ViodeoChatRequestObserver(MainActivity.this);
    private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = new ObserverProvider.RealTimeVoiceChatRequestForNotIntChatUIObserver(MainActivity.this);

    @Override
    protected void onResume() {

        // The observers are installed before super.onResume and cleared with null after
        // super.onPause, so they are registered only while this activity is resumed.
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
                .setViodeoChatRequestObserver(viodeoChatRequestObserver);

        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
                .setRealTimeVoiceChatRequestForNotIntChatUIObserver(realTimeVoiceChatRequestForNotIntChatUIObserver);


        super.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
                .setViodeoChatRequestObserver(null);

        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
                .setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 解绑服务端
        doUnbindService();
    }

    @Override
    public Resources getResources() {
        // On every call, a stored scale above 0.5 overwrites fontScale and updates the Resources
        // in place; 0.5 or below leaves the system scale as it is. For example, a stored 1.2 draws
        // text at 1.2 times the base size instead of the default 1.0.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            config.fontScale = DataCenter.getFontSizeScale();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * 供Activity绑定GeniusService时使用的连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires a GeniusService.LocalBinder, which holds only when the service
            // runs in this process.
            boundService = ((GeniusService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            boundService = null;
        }
    };

    /**
     * Gives the five icons state-list drawables and gives four labels one ColorStateList from
     * R.color.text_color; the workspace tab has no label field. Any parse error is swallowed and
     * leaves the default text colours. The parser is closed in finally either way.
     */
    private void loadResource() {

        ivHome.setImageResource(R.drawable.selector_home);
        ivActivity.setImageResource(R.drawable.selector_job);
        workspaceImage.setImageResource(R.drawable.selector_workspace);
        ivChat.setImageResource(R.drawable.selector_message);
        ivMine.setImageResource(R.drawable.selector_mine);
        XmlResourceParser xmlParser = getResources().getXml(R.color.text_color);
        ColorStateList colorStateList;
        try {
            colorStateList = ColorStateList.createFromXml(getResources(), xmlParser);
            tvHome.setTextColor(colorStateList);
            tvActivity.setTextColor(colorStateList);
            tvChat.setTextColor(colorStateList);
            tvMine.setTextColor(colorStateList);

        } catch (Exception e) {
        } finally {
            xmlParser.close();
        }

    }

}
