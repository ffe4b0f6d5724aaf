/*
 * Shows frame-member audit rows with avatar, name, department pid and add time, followed by either
 * a status label or ok and cancel buttons depending on the item's state. Button taps go through
 * the Cilck callback set by setItemCilck, carrying the row position and the action "ok" or
 * "cancel". When no callback is set, taps do nothing.
 */
package com.welmenix.sursoft.module.workspace.audit.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.AuditFrameMemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class FrameAuditAdapter extends MyAdapter<AuditFrameMemberBean> {

    /**
     * Stays null until setItemCilck is called; both button handlers check for null before calling
     * it.
     */
    private Cilck cilck;

    public FrameAuditAdapter(Context context) {
        super(context);
    }

    @Override
    public FrameAuditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameAuditAdapter.ViewHolder();
    }

    /**
     * action is "ok" from tvOk and "cancel" from tvCancel; position is the row index at bind time.
     */
    public interface Cilck {
        void onSetCilck(View v, int position, String action);
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Field initializers run after the super constructor has set up item_join_audit, which is
         * why findViewById can be called in them.
         */
        private TextView tvUser = (TextView) findViewById(R.id.tvUser);
        private TextView tvOrg = (TextView) findViewById(R.id.tvOrg);
        private ImageView ivHeader = (ImageView) findViewById(R.id.ivHeader);
        private TextView tvContent = (TextView) findViewById(R.id.tvContent);
        private TextView tvOk = (TextView) findViewById(R.id.tvOk);
        private TextView tvCancel = (TextView) findViewById(R.id.tvTitle);
        private TextView tvStatus = (TextView) findViewById(R.id.tvStatus);

        private ViewHolder() {
            super(R.layout.item_join_audit);
        }

        @Override
        public void onBindView(int position) {
            AuditFrameMemberBean item = getItem(position);

            // CenterCrop runs before RoundedCorners(10), so the corners are rounded on the cropped
            // image and line up with the view's edges.
            Glide.with(getContext())
                    .load(item.getUserSimpleDTO().getAvator())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                    .into(ivHeader);
            // State 1 shows a green approved label, -1 shows a red rejected label, and any other
            // state hides the label while keeping its space (INVISIBLE) and shows both buttons.
            if (item.getState() == 1) {
                tvStatus.setText("已通过");
                tvStatus.setTextColor(getContext().getColor(R.color.text_green));
                tvStatus.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            } else if (item.getState() == -1) {
                tvStatus.setText("已拒绝");
                tvStatus.setTextColor(getContext().getColor(R.color.red_for_text));
                tvStatus.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
                tvOk.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
            }

            tvUser.setText(item.getName());
            tvContent.setText(item.getDepartmentPid());
            tvOrg.setText(item.getAddTime());

            // The listeners are replaced on every bind, so a recycled holder reports the position
            // it was most recently bound to.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(tvOk, position, "ok");
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(tvCancel, position, "cancel");
                    }
                }
            });

        }

        /**
         * Passes the click to the base holder and adds no handling of its own.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);

        }
    }
}
