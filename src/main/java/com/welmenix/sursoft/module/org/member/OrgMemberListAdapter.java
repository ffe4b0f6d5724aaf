/*
 * Supplies list rows for organization members. Each row shows the nickname, a circular avatar, and
 * an owner mark when the member's user id equals the organization's creator. The creator is read
 * from the organization given to the constructor, and each row's data comes from the base
 * adapter's getItem for its position.
 */
package com.welmenix.sursoft.module.org.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.OrgMemberBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class OrgMemberListAdapter extends MyAdapter<OrgMemberBean> {

    private Cilck cilck;
    private OrganizationBean bean;

    public OrgMemberListAdapter(@NonNull Context context, OrganizationBean bean) {
        super(context);
        this.bean = bean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        return new ViewHolder();
    }

    public void setItemCilck(Cilck itemCilck) {
        cilck = itemCilck;
    }

    public interface Cilck {
        void onSetCilck(View view, int pos);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private ImageView ivHeader;
        private ImageView ivOwner;
        /**
         * Updated on each bind to the position the holder currently shows.
         */
        private int currentPos;

        private ViewHolder() {
            super(R.layout.item_org_member);
            tvName = (TextView) findViewById(R.id.tvName);
            ivHeader = (ImageView) findViewById(R.id.ivheader);
            ivOwner = (ImageView) findViewById(R.id.ivOwner);
        }

        @Override
        public void onBindView(int position) {
            currentPos = position;
            OrgMemberBean member = getItem(position);

            tvName.setText(member.getNickname());

            // INVISIBLE rather than GONE keeps the mark's space reserved in rows whose member is
            // not the creator.
            if (member.getUserPid().equals(bean.getCrtUser())) {
                ivOwner.setVisibility(View.VISIBLE);
            } else {
                ivOwner.setVisibility(View.INVISIBLE);
            }
            // Glide ties the load to the context's lifecycle and crops the avatar to a circle;
            // loading into a recycled ivHeader replaces the request it held before.
            Glide.with(getContext())
                    .load(member.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);

        }
    }
}
