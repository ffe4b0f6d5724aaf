/*
 * Adapter used by both tabs of DonationActivity: each row inflates item_donation_audit and shows a
 * project's name, its text and its head picture. Row clicks are left to the base ViewHolder's
 * onClick, and DonationActivity registers its item listener on each adapter.
 */
package com.welmenix.sursoft.module.workspace.audit.donation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.DonationBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class DonationAdapter extends MyAdapter<DonationBean> {

    public DonationAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Java runs these initializers right after super(R.layout.item_donation_audit) returns, so
         * the lookups happen only after the base holder has been built with the row layout.
         */
        private ImageView activityImageView = (ImageView) findViewById(R.id.activityImageView);
        private TextView titleLabel = (TextView) findViewById(R.id.titleLabel);
        private TextView contentLabel = (TextView) findViewById(R.id.contentLabel);

        private ViewHolder() {
            super(R.layout.item_donation_audit);
        }

        @Override
        public void onBindView(int position) {
            // Reads the bean for this position: projectName fills the title, getContext the
            // description, and headPicture is loaded cropped to fill the view and rounded with a
            // 10-pixel radius.
            DonationBean item = getItem(position);
            titleLabel.setText(item.getProjectName());
            contentLabel.setText(item.getContext());
            Glide.with(DonationAdapter.this.getContext())
                    .load(item.getHeadPicture())
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                    .into(activityImageView);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

    }

    /**
     * Callback that receives a view, a position and a string; setItemCilck stores one instance in
     * cilck.
     */
    public interface Cilck {
        void onSetCilck(View view, int position, String str);
    }

    private Cilck cilck;

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

}
