/*
 * Binds AlumniActivityBean records into activity cards showing organiser name and avatar, title,
 * start time, place, view count, cover image and a status badge. Each bind reads the current
 * user's pid and token from DataCenter to decide whether the cancel icon and the badge appear.
 * Taps on the cancel icon go out through the Cilck callback set by setItemCilck, together with the
 * row position. With no callback registered, the tap does nothing.
 */
package com.welmenix.sursoft.module.motion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class MotionListAdapter extends MyAdapter<AlumniActivityBean> {

    /**
     * Listener for the cancel icon. It stays null until setItemCilck is called and is read at tap
     * time, so it can be set after rows are bound.
     */
    private Cilck cilck;

    public MotionListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setItemCilck(Cilck cilck){
        this.cilck = cilck;
    }

    public interface Cilck{
        void onSetCilck(View view, int position);

    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView orgNameLabel;
        private TextView activityNameLabel;
        private TextView activityTimeLabel;
        private TextView activityAddressLabel;
        private TextView readLabel;
        private ConstraintLayout mask;
        private ImageView tagImageView;
        private ImageView activityImageView;
        private TextView statusLabel;
        private ImageView ivCancel;

        private ViewHolder() {
            super(R.layout.item_motion_list);

            orgNameLabel = findViewById(R.id.tvTitle);
            activityNameLabel = findViewById(R.id.contentLabel);
            activityTimeLabel = findViewById(R.id.timeLabel);
            activityAddressLabel = findViewById(R.id.addressLabel);
            readLabel = findViewById(R.id.readLabel);
            mask = findViewById(R.id.mask);
            tagImageView = findViewById(R.id.tagImageView);
            activityImageView = findViewById(R.id.activityImageView);
            statusLabel = findViewById(R.id.statusLabel);
            ivCancel = findViewById(R.id.ivCancel);
        }

        @Override
        public void onBindView(int position) {
            AlumniActivityBean item = getItem(position);
            // The cancel icon shows only when the involved number is zero and the initiator pid
            // equals the current user's pid. Every other case hides it with GONE, so it takes no
            // space.
            if(item.getInvolvedNumber() == 0 &&item.getInitiatorUserPid().equals(DataCenter.getUserPid())){
                ivCancel.setVisibility(View.VISIBLE);
            }else {
                ivCancel.setVisibility(View.GONE);
            }
            // The listener is reattached on each bind so that the captured position matches the
            // row this holder now shows.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(ivCancel,position);
                    }
                }
            });
            readLabel.setText(item.getViews());
            activityNameLabel.setText(item.getActivityName());
            // Keeps at most the first 16 characters of the begin time. A 19-character value is cut
            // to indices 0 to 15, while a value of 16 characters or fewer is shown as is.
            if(item.getBeginTime().length()>16){
                activityTimeLabel.setText(item.getBeginTime().substring(0,16));
            }else {
                activityTimeLabel.setText(item.getBeginTime());

            }
            activityAddressLabel.setText(item.getPlace());
            Glide.with(getContext()).load(item.getActivityCoverPicture()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(activityImageView);

            // With no organising department pid, the card falls back to the initiator's name and
            // avatar; otherwise the department's name and avatar are used.
            if(item.getOrganizeDeptPid()==null){
                orgNameLabel.setText(item.getInitiatorUser());
                Glide.with(getContext()).load(item.getInitiatorUserAvatar()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(tagImageView);
            }else {
                orgNameLabel.setText(item.getOrganizeDept());
                Glide.with(getContext()).load(item.getOrganizeDeptAvator()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(tagImageView);
            }

            // Status "2" shows the mask and the activity_end badge. Status "3" shows the
            // enroll_end badge without the mask. Any other status picks the badge from isInvolved:
            // enrolled in yellow, or the sign-up text in the accent colour.
            if(item.getStatus().equals("2")){
                mask.setVisibility(View.VISIBLE);
                statusLabel.setText(getString(R.string.activity_end));
                statusLabel.setTextColor(Color.parseColor("#999999"));
                statusLabel.setBackgroundResource(R.drawable.bg_grey);
            } else if(item.getStatus().equals("3")){
                mask.setVisibility(View.INVISIBLE);
                statusLabel.setText(getString(R.string.enroll_end));
                statusLabel.setTextColor(Color.parseColor("#999999"));
                statusLabel.setBackgroundResource(R.drawable.bg_grey);
            }else{
                mask.setVisibility(View.INVISIBLE);
                if(item.isInvolved()){
                    statusLabel.setText(getString(R.string.enrolled));
                    statusLabel.setTextColor(Color.parseColor("#FFCC00"));
                    statusLabel.setBackgroundResource(R.drawable.bg_low_yellow);
                }else{
                    statusLabel.setText(getString(R.string.activity_enroll));
                    statusLabel.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
                    statusLabel.setBackgroundResource(R.drawable.bg_low_green);
                }
            }

            // The badge is shown only when DataCenter holds a non-empty token. With an empty token
            // it is INVISIBLE, so it keeps its layout space.
            if(DataCenter.getToken().length()!=0){
                statusLabel.setVisibility(View.VISIBLE);
            }else{
                statusLabel.setVisibility(View.INVISIBLE);
            }

        }
    }

}
