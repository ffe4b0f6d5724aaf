/*
 * Adapter for donation records, used by both the pending and approved lists. Each row shows the
 * donor, the project and amount, and the time. The record's mark chooses between a coloured status
 * label (marks 1 and -1) and the two action buttons (any other value). Button taps are reported
 * through the Cilck callback with the row position and a flag string.
 */
package com.welmenix.sursoft.module.workspace.audit.money;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.DonationRecordBean;

public class MoneyAuditAdapter extends MyAdapter<DonationRecordBean> {
    /**
     * Set by setItemCilck; while it is null, the action buttons do nothing.
     */
    private Cilck cilck;


    public MoneyAuditAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    /**
     * flag is "ok" for the approve button and "cancel" for the other one; callers get only the
     * position and look the item up in their own list.
     */
    public interface Cilck {
        void onSetCilck(View v, int position, String flag);
    }


    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvUser;
        private TextView tvOrg;
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvOk;
        private TextView tvCancel;


        /**
         * Inflates the row layout and caches its views once per holder.
         */
        private ViewHolder() {
            super(R.layout.item_money_audit);
            tvUser = findViewById(R.id.tvUser);
            tvOrg = findViewById(R.id.tvOrg);
            tvTime = findViewById(R.id.tvTime);
            tvStatus = findViewById(R.id.tvStatus);
            tvOk = findViewById(R.id.tvOk);
            tvCancel=findViewById(R.id.tvTitle);
        }

        @Override
        public void onBindView(int position) {
            DonationRecordBean item = getItem(position);
            tvUser.setText(item.getName());
            tvOrg.setText(item.getProjectName() + "捐赠了 " + item.getMoney() + "元");
            tvTime.setText(item.getCreateTime());

            // Marks 1 and -1 show the label in green or red and hide both buttons; any other mark
            // hides the label as INVISIBLE, keeping its space, and shows the buttons.
            if (item.getMark() == 1) {
                tvStatus.setText("已通过");
                tvStatus.setTextColor(getContext().getColor(R.color.text_green));
                tvStatus.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            } else if (item.getMark() == -1) {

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
            // Listeners are set again on each bind so that, as holders are reused, they carry the
            // position of the row bound now.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(tvOk,position, "ok");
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

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
