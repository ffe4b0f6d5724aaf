/*
 * Renders CareBean items as rows showing a nickname, a circular avatar and a follow-status button.
 * Tapping the avatar opens a HeaderImageDialog with that row's avatar. Tapping the status button
 * flips the bean's care flag in memory and then reports the row position through the Cilck
 * callback. The owner uses that callback to send the change to the server. The row does not redraw
 * itself after the flip; its button changes only when it is bound again.
 */
package com.welmenix.sursoft.module.mine.care;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.http.response.CareBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public final class MyCareAdapter extends MyAdapter<CareBean> {


    /**
     * This is optional: when it is null, status taps still flip the flag, but no one is told.
     */
    private Cilck cilck;

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }


    public MyCareAdapter(Context context) {
        super(context);
    }


    @Override
    public MyCareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCareAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {


        private final TextView tvName;//昵称
        private final TextView tvStatus;//关注状态
        private final ImageView ivHeader;//头像

        /**
         * This is updated on every bind so that the avatar listener, created once in the
         * constructor, reads the row currently shown rather than the first row bound.
         */
        private int currentPos;


        private ViewHolder() {
            super(R.layout.item_fans);
            tvName = findViewById(R.id.tvName);
            tvStatus = findViewById(R.id.tvStatus);
            ivHeader = findViewById(R.id.ivheader);
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CareBean item = getItem(currentPos);

                    new HeaderImageDialog.Builder(getContext())
                            .setHeaderImage(item.getAvator())
                            .show();

                }
            });

        }

        @Override
        public void onBindView(int position) {
            currentPos = position;
            CareBean bean = getItem(position);
            tvName.setText(bean.getNickname());
            // A care value of true gives the grey "followed" style; false gives the "follow" style
            // with the accent text colour and a green background.
            if (bean.getCare()) {
                tvStatus.setText(getString(R.string.followed));
                tvStatus.setTextColor(Color.parseColor("#999999"));
                tvStatus.setBackgroundResource(R.drawable.bg_grey_fans_shape);
            } else {
                tvStatus.setText(getString(R.string.follow));
                ColorStateList colorStateList =
                        getContext().getResources().getColorStateList(com.welmenix.base.R.color.colorAccent);
                tvStatus.setTextColor(colorStateList);
                tvStatus.setBackgroundResource(R.drawable.bg_green_fans_shape);

            }
            // A new listener is set on each bind; it captures this row's bean and position and
            // replaces the listener left from the holder's previous row.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped before the callback runs, so the callback sees the new
                    // state; MyCareListActivity flips it back if its request fails.
                    bean.setCare(!bean.getCare());
                    if (cilck != null) {
                        cilck.onSetCilck(tvStatus, position);
                    }

                }
            });

            // CircleCrop is applied as the transformation, so the avatar is drawn as a circle.
            Glide.with(getContext())
                    .load(bean.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);
        }


    }


    /**
     * Receives the status view and the adapter position after a follow toggle.
     */
    public interface Cilck {
        public void onSetCilck(View view, int position);
    }
}
