/*
 * Shows a three-column grid of feature tiles and opens the matching screen when one is tapped.
 * initData sets up the grid and its adapter on funcItems, registers the click handler and then
 * fills the list. A tap with no login token opens LoginActivity. Otherwise the tile's display text
 * chooses the target screen. The card tile first asks for location permissions, then opens a web
 * page in SBTitleActivity, passing the token, school ID and app access token as query parameters.
 * initView makes the title bar's left button close the screen.
 */
package com.welmenix.sursoft.module.mine.more;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.collect.CollectActivity;
import com.welmenix.sursoft.module.mine.more.comment.CommentActivity;
import com.welmenix.sursoft.module.mine.more.good.NewGoodListActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreFuncActivity extends MyActivity {

    @BindView(R.id.workspaceTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    MoreFuncAdapter adapter;

    private ArrayList list_title;
    private ArrayList list_path;
    private List<MoreFuncItem> funcItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_func;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is applied again on each resume, with the title bar padded for the
        // status bar and dark status icons.
        ImmersionBar.with(this)
                .titleBar(R.id.workspaceTitleBar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        // With three columns, the four items from showFuncItems fill two rows, three and one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds this same list instance, so showFuncItems must refill it in place
        // rather than assign a new list.
        adapter = new MoreFuncAdapter(funcItems);
        recyclerView.setAdapter(adapter);
        adapter.setItemCilck(new MoreFuncAdapter.Cilck() {
            // pos indexes funcItems, which showFuncItems filled before any tap can happen.
            @Override
            public void onSetCilck(View v, int pos) {
                //先判断是否登录

                if (DataCenter.getToken().length() != 0) {
                    final MoreFuncItem funcItem = funcItems.get(pos);
                    // Items are matched by their localised display text, so these comparisons and
                    // showFuncItems must use the same string resources.
                    if (funcItem.getItemName().equals(getString(R.string.my_loves))) {
                        toast("加紧开发中，敬请期待");
                    } else if (funcItem.getItemName().equals(getString(R.string.mylikes))) {
                        if (DataCenter.getToken().length() == 0) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), NewGoodListActivity.class));
                        }
                    } else if (funcItem.getItemName().equals(getString(R.string.my_comments))) {
                        startActivity(new Intent(getContext(), CommentActivity.class));
                    } else if (funcItem.getItemName().equals(getString(R.string.my_collection))) {
                        if (DataCenter.getToken().length() == 0) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), CollectActivity.class));
                        }
                    } else if (funcItem.getItemName().equals(getString(R.string.my_vote))) {

                    } else if (funcItem.getItemName().equals(getString(R.string.my_card))) {
                        // Both fine and coarse location are requested. hasPermission reports isAll
                        // as false when only some of them were granted.
                        XXPermissions.with(getActivity())
                                .permission("android.permission.ACCESS_FINE_LOCATION")
                                .permission("android.permission.ACCESS_COARSE_LOCATION")
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            // String.format fills the five placeholders in order
                                            // from the DataCenter values and the fixed app name.
                                            String url = String.format("https://h5.example/8082/sursofth5/#/pages/workspace/card/edit/edit?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s",
                                                    DataCenter.getToken(), DataCenter.getSchoolId(), DataCenter.getSchoolId(), DataCenter.getAppAccessToken(), "sx");
                                            SBTitleActivity.start(getActivity(), url, "我的名片");
                                        } else {
                                            ToastUtils.show("部分权限未正常授予");
                                        }

                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // quick is treated as a permanent denial, which can only
                                        // be undone in system settings. Any other denial gets a
                                        // general failure message.
                                        if (quick) {
                                            ToastUtils.show("被永久拒绝授权，请手动授予定位权限");
                                        } else {
                                            ToastUtils.show("获取权限失败");
                                        }
                                    }
                                });
                    }
                } else {
                    startActivity(new Intent(MoreFuncActivity.this, LoginActivity.class));
                }
            }
        });
        // This must run after the adapter is created, because showFuncItems calls
        // notifyDataSetChanged on it.
        showFuncItems(); // 初始化功能项

    }

    @Override
    protected void initView() {
        // Only the left button does anything; title and right clicks are ignored.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * Clearing first means repeated calls do not duplicate tiles. Tiles fill the grid row by row:
     * collection, likes and comments in the first row, and card in the second.
     */
    private void showFuncItems() {
        funcItems.clear();
        MoreFuncItem b_01 = new MoreFuncItem(getString(R.string.my_collection), ContextCompat.getDrawable(this, R.mipmap.icon_mine_shouchang));
        MoreFuncItem b_02 = new MoreFuncItem(getString(R.string.mylikes), ContextCompat.getDrawable(this, R.mipmap.icon_mine_dianzan));
        MoreFuncItem b_03 = new MoreFuncItem(getString(R.string.my_comments), ContextCompat.getDrawable(this, R.mipmap.icon_mine_pinglun));
        MoreFuncItem b_04 = new MoreFuncItem(getString(R.string.my_card), ContextCompat.getDrawable(this, R.mipmap.icon_mine_mingpian));
        funcItems.add(b_01);
        funcItems.add(b_02);
        funcItems.add(b_03);
        funcItems.add(b_04);
        // Needed because funcItems is changed in place and the adapter only redraws when notified.
        adapter.notifyDataSetChanged();
    }
}
