/*
 * Builds and publishes a poll. initView seeds the shared VoteModel with two empty options and
 * makes tvVoteSet open VoteDialog, which edits that same model. showVote then prints the title and
 * the numbered options. onRightClick validates the model, works out the end time and posts
 * SendVoteApi.
 */
package com.welmenix.sursoft.module.workspace.vote;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.VoteDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.SendVoteApi;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes a new poll: an optional text, and title, 2-5 options and time type set in VoteDialog.
 * The title bar's right button publishes it; success returns RESULT_OK so the caller reloads.
 */
public class SendVoteActivity extends MyActivity {

    private EditText etContent;
    private TextView tvVoteSet;
    /**
     * One model lives for the whole screen and is passed into each dialog, so edits persist
     * between openings.
     */
    private final VoteModel model = new VoteModel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_vote;
    }

    @Override
    protected void initView() {
        etContent = findViewById(R.id.etContent);
        tvVoteSet = findViewById(R.id.tvVoteSet);
        // The poll starts with two blank options, and both must be filled before it can be
        // published.
        model.getList().add(new VoteBean());
        model.getList().add(new VoteBean());
        tvVoteSet.setOnClickListener(v -> new VoteDialog.Builder(this, model)
                .setListener((dialog, m) -> showVote())
                .show());
    }

    private void showVote() {
        // Example: the title Lunch with options Rice and Noodles shows as Lunch, then 1. Rice and
        // 2. Noodles, each on its own line.
        StringBuilder text = new StringBuilder(model.getTitle().trim());
        for (int i = 0; i < model.getList().size(); i++) {
            text.append('\n').append(i + 1).append(". ").append(model.getList().get(i).getOptionName().trim());
        }
        tvVoteSet.setText(text);
    }

    /** Publishes once the title has 2 characters and every option some text. */
    @Override
    public void onRightClick(View v) {
        List<VotingActivityInvolved> options = new ArrayList<>();
        for (VoteBean vb : model.getList()) {
            // One blank option empties the collected list. The check below then rejects the whole
            // poll instead of dropping only that option.
            if (vb.getOptionName().trim().length() == 0) {
                options.clear();
                break;
            }
            options.add(new VotingActivityInvolved(vb.getOptionName().trim()));
        }
        // A trimmed title shorter than 2 characters fails; for example, a title of just A is
        // rejected.
        if (model.getTitle().trim().length() < 2 || options.isEmpty()) {
            toast(getString(R.string.send_vote_set));
            return;
        }
        // One day or one week from now; long-term polls have no end time.
        long days = model.getTimeType() == 0 ? 1 : model.getTimeType() == 1 ? 7 : 0;
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The server switch must happen before the request below is built.
        application.changeRootServer(application);
        // Time type 1 adds 7 * 24 * 3600 * 1000 = 604,800,000 ms to now, computed in long because
        // days is long. Any type other than 0 or 1 gives 0 days and a null end time. The end time
        // is formatted to the minute in the China locale.
        EasyHttp.post(this)
                .api(new SendVoteApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setTitle(model.getTitle().trim())
                        .setContent(etContent.getText().toString().trim())
                        .setTimeType(model.getTimeType())
                        .setEndTime(days == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                                .format(System.currentTimeMillis() + days * 24 * 3600 * 1000))
                        .setVotingActivityInvolvedList(options))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
