/*
 * Shows the list of users who follow the current user, one row per FansBean with a round avatar, a
 * nickname and a follow-status button. MyAdapter supplies the item data, and each ViewHolder binds
 * one row. Tapping the avatar opens a HeaderImageDialog. Tapping the status button flips the
 * bean's follow flag in place, then hands the row position to the listener set through
 * setItemCilck.
 */
package com.welmenix.sursoft.module.mine.fans;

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
import com.welmenix.sursoft.http.response.FansBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public final class FansAdapter extends MyAdapter<FansBean> {
    public FansAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row inflates item_fans.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Null until setItemCilck is called; a status tap still flips the flag without it, but nothing
     * else happens.
     */
    private Cilck cilck;

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    public interface Cilck {
        void onSetCilck(View view, int itemPos);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final TextView tvName;
        private final TextView tvStatus;

        private final ImageView ivHeader;
        /**
         * Updated on each bind so the avatar listener, which is made once in the constructor,
         * reads the item the holder currently shows.
         */
        private int currentPos;

        private ViewHolder() {
            super(R.layout.item_fans);
            tvName = findViewById(R.id.tvName);
            tvStatus = findViewById(R.id.tvStatus);
            ivHeader = findViewById(R.id.ivheader);

            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FansBean fansBean = getItem(currentPos);
                    new HeaderImageDialog.Builder(getContext())
                            .setHeaderImage(fansBean.getAvator())
                           .show();
                }
            });

        }

        @Override
        public void onBindView(int position) {
            currentPos = position;
            FansBean bean = getItem(position);
            tvName.setText(bean.getNickname());

            // True shows the grey mutual-follow label; false shows the accent-coloured
            // reply-to-follow label on the green shape.
            if (bean.getIfFollow()) {
                tvStatus.setText(getString(R.string.mutual_follow));
                tvStatus.setTextColor(Color.parseColor("#999999"));
                tvStatus.setBackgroundResource(R.drawable.bg_grey_fans_shape);
            } else {
                tvStatus.setText(getString(R.string.reply_to_follow));
                ColorStateList colorStateList = getContext().getResources().getColorStateList(com.welmenix.base.R.color.colorAccent);
                tvStatus.setTextColor(colorStateList);
                tvStatus.setBackgroundResource(R.drawable.bg_green_fans_shape);

            }

            // A fresh listener is set on each bind so it captures this row's bean and position;
            // the flag is flipped before the callback, so the caller already sees the new state.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.setIfFollow(!bean.getIfFollow());
                    if (cilck != null) {
                        cilck.onSetCilck(tvStatus, position);
                    }
                }
            });
            Glide.with(getContext()).load(bean.getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);


        }
    }

}
