/*
 * Turns AuditMemberBean items into rows of the item_join_audit layout, each showing a rounded
 * avatar, the member's name, organization and remark. The approve and reject buttons in each row
 * report the row position and "ok" or "cancel" to a Cilck callback, which the activity uses to
 * choose the audit state.
 */
package com.welmenix.sursoft.module.workspace.audit.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.AuditMemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MemberAuditAdapter extends MyAdapter<AuditMemberBean> {

    //接口回调
    private Cilck cilck;

    public MemberAuditAdapter(Context context) {
        super(context);
    }

    @Override
    public MemberAuditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberAuditAdapter.ViewHolder();
    }

    //审核按钮点击回调，opt 为 "ok" 或 "cancel"
    public interface Cilck {
        void onSetCilck(View view, int pos, String opt);
    }

    /**
     * Holds a single callback; setting it again replaces the previous one.
     */
    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tvUser;
        private TextView tvOrg;
        private ImageView ivHeader;
        private TextView tvContent;
        private TextView tvOk;
        private TextView tvCancel;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private ViewHolder() {
            super(R.layout.item_join_audit);
            tvUser = findViewById(R.id.tvUser);
            tvOrg = findViewById(R.id.tvOrg);
            ivHeader = findViewById(R.id.ivHeader);
            tvContent = findViewById(R.id.tvContent);
            tvOk = findViewById(R.id.tvOk);
            tvCancel = findViewById(R.id.tvTitle);
        }

        @Override
        public void onBindView(int position) {
            AuditMemberBean item = getItem(position);

            // The avatar is center-cropped first, then its corners are rounded by 10 px, because
            // MultiTransformation applies its transforms in order.
            Glide.with(getContext()).load(item.getAvator()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(ivHeader);
            tvUser.setText(item.getName());
            tvOrg.setText(item.getOrganizationName());
            tvContent.setText(item.getRemake());

            // Listeners are set again on every bind so the captured position matches the item the
            // recycled holder now shows.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no callback is set, button taps do nothing.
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

        @Override
        public void onClick(View v) {
            super.onClick(v);


        }
    }
}
