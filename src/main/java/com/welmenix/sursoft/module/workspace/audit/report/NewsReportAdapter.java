/*
 * Turns each ReportNewsBean into one item_news_report row. The row shows the reporter's nickname,
 * a sentence built from the news title and complaint reason, the report time, and an avatar loaded
 * with Glide using a center crop and rounded corners. Avatar taps go to the Cilck callback set
 * through setItemCilck, along with the row position; row taps in general are handled by the base
 * adapter's item-click listener.
 */
package com.welmenix.sursoft.module.workspace.audit.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.ReportNewsBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class NewsReportAdapter extends MyAdapter<ReportNewsBean>{

    /**
     * Stays null until setItemCilck is called; while it is null, avatar taps do nothing.
     */
    private Cilck cilck;
    public NewsReportAdapter(Context context) {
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
        void onSetCilck(View view,int position);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tvUser;
        private TextView tvAlert;
        private ImageView ivHeader;
        private TextView tvTime;

        private int currentPos;

        private ViewHolder() {
            super(R.layout.item_news_report);

            tvUser = (TextView) findViewById(R.id.tvUser);
            tvAlert = (TextView) findViewById(R.id.alert);
            ivHeader = (ImageView) findViewById(R.id.ivHeader);
            tvTime = (TextView) findViewById(R.id.tvTime);
        }

        @Override
        public void onBindView(int position) {
            currentPos = position;
            ReportNewsBean news = getItem(position);
            tvUser.setText(news.getCreateUser().getNickname());
            // The first %s takes the news title and the second takes the complaint reason.
            String str = String.format("举报 '%s' 文章涉嫌%s",news.getNewsTitle(),news.getComplaintsReason());
            tvAlert.setText(str);
            tvTime.setText(news.getCrtTime());
            // RoundedCorners(10) rounds the corners with a 10-pixel radius after the center crop
            // fills the avatar view.
            Glide.with(NewsReportAdapter.this.getContext())
                    .load(news.getCreateUser().getAvator())
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                    .into(ivHeader);
            // Holders are recycled, so the listener is replaced on every bind. This way it reports
            // the position of the item currently shown, not the position from an earlier bind.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cilck!=null){
                        cilck.onSetCilck(ivHeader,position);
                    }
                }
            });
        }
    }
}
