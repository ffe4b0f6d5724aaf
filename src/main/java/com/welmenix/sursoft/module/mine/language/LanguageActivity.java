/*
 * Shows three language choices in a list, marks the one matching the saved "language" preference,
 * and on a tap applies, saves and restarts the app in the chosen language. initData reads the
 * preference and builds chooseList for the adapter. onItemClick moves the selection and passes a
 * language code to showSaveLanguage. showSaveLanguage changes the app language, stores the code,
 * then logs out without confirmation; once logout completes it clears the activity stack,
 * reinitialises the IM client and root server, and opens SplashActivity.
 */
package com.welmenix.sursoft.module.mine.language;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.utils.LanguageUtil;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.welmenix.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LanguageActivity extends MyActivity implements BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.languageView)
    WrapRecyclerView languageView;
    private List<LanguageItem> chooseList = new ArrayList<>();
    private LanguateAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {
        // The codes written back by showSaveLanguage are "zh", "zh_rTW" and "en".
        String language = SpUserUtils.getString(getContext(), "language");
        Boolean isCN = false;
        Boolean isTW = false;
        Boolean isUs = false;
        // For example, "en" selects the English row, "zh" or an empty value selects Simplified
        // Chinese, and anything else, including "zh_rTW", falls to Traditional Chinese.
        if (language.equals("en")) {
            isUs = true;
        } else if (language.equals("zh") || language.length() == 0 ) {
            isCN = true;
        } else {
            isTW = true;
        }

        // Row order must match the position mapping in onItemClick: 0 is "zh", 1 is "zh_rTW", 2 is
        // "en".
        chooseList.add(new LanguageItem("中文简体", isCN));
        chooseList.add(new LanguageItem("中文繁體", isTW));
        chooseList.add(new LanguageItem("Englist", isUs));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        languageView.setLayoutManager(linearLayoutManager);
        adapter = new LanguateAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setData(chooseList);
        languageView.setAdapter(adapter);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // After this loop only the tapped row is selected.
        for (int i = 0; i < chooseList.size(); i++) {
            LanguageItem languageItem = chooseList.get(i);
            if (i == position) {
                languageItem.setSelected(true);
            } else {
                languageItem.setSelected(false);
            }
        }
        // Any position other than 0 or 1 maps to "en".
        if (position == 0) {
            showSaveLanguage("zh");
        } else if (position == 1) {
            showSaveLanguage("zh_rTW");
        } else {
            showSaveLanguage("en");
        }
        // The selected flags changed in place, so the adapter must redraw to move the check mark.
        adapter.notifyDataSetChanged();
    }


    private void showSaveLanguage(String language) {
        // The language is applied and saved before the restart, so SplashActivity starts with the
        // new choice.
        LanguageUtil.changeAppLanguage(this, language);
        SpUserUtils.putString(this, "language", language);
        SplashActivity.doLogoutNoConfirm(ActivityStackManager.getInstance().getApplication(), false, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Every open activity is finished so that the new SplashActivity is the only
                // screen left.
                ActivityStackManager.getInstance().finishAllActivities();
                ActivityStackManager.getInstance().getApplication().getIMClientManager().initMobileIMSDK();
                MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
                myApplication.changeRootServer(myApplication);
                Intent intent = new Intent(myApplication, SplashActivity.class);
                // NEW_TASK is required because the activity is started from the Application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myApplication.startActivity(intent);

            }
        });

    }
}
