/*
 * Shows each ExamineActBean as one row of the activity-audit list, filling in the activity name,
 * start time, place, initiator and cover picture. The adapter creates one inner ViewHolder for
 * each row, and each holder looks up its views once. onBindView then refills those views for the
 * row's position from getItem.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.ExamineActBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ActAuditAdapter extends MyAdapter<ExamineActBean> {

    public ActAuditAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Java runs field initializers after the super(...) call in the constructor, so these
         * lookups happen only after the base holder has been built with item_act_audit.
         */
        private TextView orgNameLabel = findViewById(R.id.tvTitle);
        private TextView activityNameLabel = findViewById(R.id.contentLabel);
        private TextView activityTimeLabel = findViewById(R.id.timeLabel);
        private TextView activityAddressLabel = findViewById(R.id.addressLabel);

        private ImageView tagImageView = findViewById(R.id.tagImageView);
        private ImageView activityImageView = findViewById(R.id.activityImageView);

        private ViewHolder() {
            super(R.layout.item_act_audit);
        }

        @Override
        public void onBindView(int position) {
           ExamineActBean item = getItem(position);
           activityNameLabel.setText(item.getActivityName());
            // Times longer than 16 characters are cut to their first 16, so a 19-character value
            // drops its last 3. Values of 16 characters or fewer are shown whole.
            if (item.getBeginTime().length() > 16) {
                activityTimeLabel.setText(item.getBeginTime().substring(0,16));
            } else {
                activityTimeLabel.setText(item.getBeginTime());
            }
           activityAddressLabel.setText(item.getPlace());
           // A null organizeDeptPid marks an activity started by a person, so the row shows the
           // initiator's name and avatar. Otherwise it shows the department's name and avatar.
           // Both branches load into tagImageView.
           if (item.getOrganizeDeptPid() == null) {
               orgNameLabel.setText(item.getInitiatorUser());
               Glide.with(getContext())
                       .load(item.getInitiatorUserAvatar())
                       .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(10)))
                       .into(tagImageView);
           } else {
               orgNameLabel.setText(item.getOrganizeDept());
               Glide.with(getContext())
                       .load(item.getOrganizeDeptAvator())
                       .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(10)))
                       .into(tagImageView);
           }
            // Each image is center-cropped first and then given 10-pixel rounded corners, in the
            // order listed in MultiTransformation.
            Glide.with(getContext())
                    .load(item.getActivityCoverPicture())
                    .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(10)))
                    .into(activityImageView);


        }

        /**
         * Click handling is left entirely to the base holder.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
