/*
 * Shows a four-column grid of audit categories and opens the matching audit screen when a tile is
 * tapped. refreshUI rebuilds auditTiles from the DataCenter permission flags and notifies the
 * adapter. The click listener uses the tapped index to look up the tile, then gotoActivity picks
 * the screen by the tile's name. A user with an empty token is sent to the login screen instead.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.workspace.audit.act.NewActAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.app.AppAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.donation.DonationActivity;
import com.welmenix.sursoft.module.workspace.audit.frame.FrameAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.keyword.KeyWordActivity;
import com.welmenix.sursoft.module.workspace.audit.member.MemberAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.money.MoneyAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.news.NewNewsActivity;
import com.welmenix.sursoft.module.workspace.audit.notice.NoticeAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.org.NewOrgAuditActivity;
import com.welmenix.sursoft.module.workspace.audit.report.NewsReportActivity;
import com.welmenix.sursoft.utils.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class NewAuditActivity extends MyActivity {

    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    /**
     * Rebuilt in place by refreshUI; click positions index directly into it.
     */
    private List<AuditItem> auditTiles = new ArrayList<>();
    AuditAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_audit;
    }

    @Override
    protected void initView() {
        // refreshUI calls adapter.notifyDataSetChanged, so adapter must already have been created
        // in initData when this runs.
        refreshUI();
    }

    @Override
    protected void initData() {
        // With 4 columns, 11 tiles fill rows of 4, 4 and 3.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AuditAdapter(auditTiles);
        recyclerView.setAdapter(adapter);
        adapter.setItemCilck(new AuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int i) {
                // A token of length zero is treated as logged out, so the tap opens LoginActivity.
                if (DataCenter.getToken().length() != 0) {
                    // i is used as an index into auditTiles, so the tile order shown must match
                    // this list's order.
                    AuditItem auditItem = auditTiles.get(i);
                    gotoActivity(auditItem);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    protected void refreshUI(){
        auditTiles.clear();
        // Each flag of 1 or more adds one tile, and the order of these checks is the order of the
        // grid.
        if (DataCenter.ifChannel >= 1) {
            AuditItem item = new AuditItem("文章审核",R.mipmap.news_auth);
            auditTiles.add(item);
        }
        if (DataCenter.ifActivity >= 1) {
            AuditItem item = new AuditItem("活动审核",R.mipmap.activity_auth);
            auditTiles.add(item);
        }
        if (DataCenter.ifOrganization >= 1) {
            AuditItem item = new AuditItem("组织审核",R.mipmap.org_auth);
            auditTiles.add(item);
        }
        if (DataCenter.ifMember >= 1) {
            AuditItem item = new AuditItem("组织成员审核",R.mipmap.icon_audit_member);
            auditTiles.add(item);
        }
        if (DataCenter.ifInformation >= 1) {
            AuditItem item = new AuditItem("资讯审核",R.mipmap.icon_audit_notice);
            auditTiles.add(item);
        }
        // The complaint tile is gated by ifNews, the same flag as the app tile below, so the two
        // appear or disappear together.
        if (DataCenter.ifNews >= 1) {
            AuditItem item = new AuditItem("投诉审核",R.mipmap.icon_report_new);
            auditTiles.add(item);
        }
        if (DataCenter.ifFrame >= 1) {
            AuditItem item = new AuditItem("架构成员审核",R.mipmap.icon_frame_audit);
            auditTiles.add(item);
        }
        if (DataCenter.ifNews >= 1) {
            AuditItem item = new AuditItem("应用审核",R.mipmap.icon_app_audit);
            auditTiles.add(item);
        }
        if (DataCenter.ifSensitiveWord >= 1) {
            AuditItem item = new AuditItem("敏感词审核",R.mipmap.icon_word_audit);
            auditTiles.add(item);
        }
        if (DataCenter.ifDonation >= 1) {
            AuditItem item = new AuditItem("捐赠审核",R.mipmap.icon_juanzeng);
            auditTiles.add(item);
        }
        if (DataCenter.ifDonationRecord >= 1) {
            AuditItem item = new AuditItem("捐赠转账审核",R.mipmap.icon_money_audit);
            auditTiles.add(item);
        }

        // Tells the grid to redraw after the list has been rebuilt, including when it is left
        // empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches on the exact display name, so these strings must equal the ones added in refreshUI.
     * A name with no match opens nothing, and each name matches at most one branch.
     */
    void gotoActivity(AuditItem auditItem) {
        if (auditItem.getItemName().equals("文章审核")) {
            startActivity(new Intent(this, NewNewsActivity.class));
        }
        if (auditItem.getItemName().equals("活动审核")) {
            startActivity(new Intent(this, NewActAuditActivity.class));
        }
        if (auditItem.getItemName().equals("组织审核")) {
            startActivity(new Intent(this, NewOrgAuditActivity.class));
        }
        if (auditItem.getItemName().equals("组织成员审核")) {
            startActivity(new Intent(this, MemberAuditActivity.class));
        }
        if (auditItem.getItemName().equals("资讯审核")) {
            startActivity(new Intent(this, NoticeAuditActivity.class));
        }

        if (auditItem.getItemName().equals("投诉审核")) {
            startActivity(new Intent(this, NewsReportActivity.class));
        }
        if (auditItem.getItemName().equals("架构成员审核")) {
            startActivity(new Intent(this, FrameAuditActivity.class));
        }
        if (auditItem.getItemName().equals("应用审核")) {
            startActivity(new Intent(this, AppAuditActivity.class));
        }
        if (auditItem.getItemName().equals("敏感词审核")) {
            startActivity(new Intent(this, KeyWordActivity.class));
        }
        if (auditItem.getItemName().equals("捐赠审核")) {
            startActivity(new Intent(this, DonationActivity.class));
        }
        if (auditItem.getItemName().equals("捐赠转账审核")) {
            startActivity(new Intent(this, MoneyAuditActivity.class));
        }
    }

}
