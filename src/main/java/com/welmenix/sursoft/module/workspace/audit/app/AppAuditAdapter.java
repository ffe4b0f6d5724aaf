/*
 * Binds AuditFuncBean rows into item_org_audit views for both lists of AppAuditActivity, showing
 * the function name, the model title and an icon loaded with Glide. Each row's ViewHolder finds
 * its three views once, and onBindView fills them from the item at the given position.
 */
package com.welmenix.sursoft.module.workspace.audit.app;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.AuditFuncBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class AppAuditAdapter extends MyAdapter<AuditFuncBean> {
    public AppAuditAdapter(Context context) {
        super(context);
    }

    @Override
    public AppAuditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new AppAuditAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private TextView tvtype;
        private ImageView ivLogo;

        private ViewHolder() {
            super(R.layout.item_org_audit);
            tvName = (TextView) findViewById(R.id.nameLabel);
            tvtype = (TextView) findViewById(R.id.typeLabel);
            ivLogo = (ImageView) findViewById(R.id.ivOrg);
        }

        @Override
        public void onBindView(int position) {
            AuditFuncBean item = AppAuditAdapter.this.getItem(position);
            tvName.setText(item.getFunctionName());
            tvtype.setText(item.getModelTitle());

            // Glide applies CenterCrop before RoundedCorners(20). The image is first cropped to
            // fill the target, and the 20-pixel corner radius is then cut from the cropped result.
            Glide.with(AppAuditAdapter.this.getContext())
                    .load(item.getFunctionIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).
                    into(ivLogo);
        }
    }
}
