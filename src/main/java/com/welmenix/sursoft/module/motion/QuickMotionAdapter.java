/*
 * Fills one activity row for a BaseQuickAdapter list with the view count, name, place, begin time,
 * organizer, cover image and status badge. The caller passes the row layout id, and convert
 * expects it to contain every id it looks up. The display rules match the search screen's row
 * binding, except that two badge texts are literals here instead of string resources.
 */
package com.welmenix.sursoft.module.motion;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuickMotionAdapter extends BaseQuickAdapter<AlumniActivityBean, BaseViewHolder> {
    
    public QuickMotionAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, AlumniActivityBean item) {
        helper.setText(R.id.readLabel, item.getViews());
        helper.setText(R.id.contentLabel, item.getActivityName());
        helper.setText(R.id.addressLabel, item.getPlace());
        ImageView tagImageView = helper.getView(R.id.tagImageView);
        ImageView activityImageView = helper.getView(R.id.activityImageView);
        TextView orgNameLabel = helper.getView(R.id.tvTitle);
        TextView statusLabel = helper.getView(R.id.statusLabel);
        ConstraintLayout mask = helper.getView(R.id.mask);
        TextView activityTimeLabel = helper.getView(R.id.timeLabel);
        // Begin time is cut to 16 characters. A 19-character value keeps characters 0 to 15, while
        // a value of 16 characters or fewer is shown unchanged. getBeginTime must be non-null.
        if (item.getBeginTime().length() > 16) {
            activityTimeLabel.setText(item.getBeginTime().substring(0, 16));
        } else {
            activityTimeLabel.setText(item.getBeginTime());
        }
        // The cover is center-cropped and then rounded with a 10-pixel corner radius, in that
        // order.
        Glide.with(mContext).load(item.getActivityCoverPicture()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(activityImageView);
        // With no department pid, the initiating user's name and avatar fill the organizer slot;
        // otherwise the department's do.
        if (item.getOrganizeDeptPid() == null) {
            orgNameLabel.setText(item.getInitiatorUser());
            Glide.with(mContext).load(item.getInitiatorUserAvatar()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(tagImageView);
        } else {
            orgNameLabel.setText(item.getOrganizeDept());
            Glide.with(mContext).load(item.getOrganizeDeptAvator()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(tagImageView);
        }
        // Status "2" shows the mask with the ended label, and "3" shows the enrollment-ended label
        // without the mask. Any other value falls through to the involvement check. getStatus must
        // be non-null.
        if (item.getStatus().equals("2")) {
            mask.setVisibility(View.VISIBLE);
            statusLabel.setText(mContext.getString(R.string.activity_end));
            statusLabel.setTextColor(Color.parseColor("#999999"));
            statusLabel.setBackgroundResource(R.drawable.bg_grey);
        } else if (item.getStatus().equals("3")) {
            mask.setVisibility(View.INVISIBLE);
            statusLabel.setText(mContext.getString(R.string.enroll_end));
            statusLabel.setTextColor(Color.parseColor("#999999"));
            statusLabel.setBackgroundResource(R.drawable.bg_grey);
        } else {
            mask.setVisibility(View.INVISIBLE);
            if (item.isInvolved()) {
                // This badge text and the one below are literals rather than string resources.
                statusLabel.setText("已报名");
                statusLabel.setTextColor(Color.parseColor("#FFCC00"));
                statusLabel.setBackgroundResource(R.drawable.bg_low_yellow);
            } else {
                // 未报名
                statusLabel.setText("立即报名");
                statusLabel.setTextColor(mContext.getColor(com.welmenix.base.R.color.colorAccent));
                statusLabel.setBackgroundResource(R.drawable.bg_low_green);
            }
        }
        // The badge is shown only when a token is present. Otherwise it is INVISIBLE, which keeps
        // its layout space so the row does not shift.
        if (DataCenter.getToken().length() != 0) {
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.INVISIBLE);
        }
    }
}
