/*
 * Binds a list of organisations waiting for audit: each row shows the name, type name and badge
 * image of its ExamineOrgBean.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.ExamineOrgBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class OrgAuditAdapter extends MyAdapter<ExamineOrgBean> {
    public OrgAuditAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Holder for one item_org_audit row; views are found once in the constructor and reused on
     * every bind.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder  {
        private TextView tvName;
        private TextView tvtype;
        private ImageView ivLogo;

        private ViewHolder() {
            super(R.layout.item_org_audit);
            tvName = findViewById(R.id.nameLabel);
            tvtype = findViewById(R.id.typeLabel);
            ivLogo = findViewById(R.id.ivOrg);
        }

        @Override
        public void onBindView(int position) {
            ExamineOrgBean bean = getItem(position);
            tvName.setText(bean.getName());
            tvtype.setText(bean.getTypeName());
            // Loads the badge into ivLogo, applying CenterCrop first and then RoundedCorners with
            // a 20-pixel radius, so the cropped square is what gets rounded.
            Glide.with(getContext()).load(bean.getBadge()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(20))).into(ivLogo);
        }
    }
}
