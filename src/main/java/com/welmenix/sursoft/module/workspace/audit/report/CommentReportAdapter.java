/*
 * Lists comment reports, one row each showing the create user's nickname and rounded avatar, the
 * comment text, a line naming the article and the complaint reason, and the creation time. Taps on
 * three controls of a row go to the single Cilck listener set through setItemCilck, together with
 * the row position. If no listener is set, taps do nothing.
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
import com.welmenix.sursoft.http.response.ReportDiscussBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * <p>desc: 评论举报<p/>
 */
public class CommentReportAdapter extends MyAdapter<ReportDiscussBean> {
    /**
     * Receives the tapped view itself (tvOk, ivHeader or tvCancel), so the caller tells the
     * controls apart by comparing views.
     */
    public interface Cilck {
        void onSetCilck(View view, int position);
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    private CommentReportAdapter.Cilck cilck;

    public void setItemCilck(CommentReportAdapter.Cilck cilck) {
        this.cilck = cilck;
    }

    public CommentReportAdapter(Context context) {
        super(context);
    }

    @Override
    public CommentReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentReportAdapter.ViewHolder();
    }

    /**
     * 内部类，绑定控件
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvUser;
        private TextView tvComment;
        private TextView tvAlert;
        private ImageView ivHeader;
        private TextView tvCancel;
        private TextView tvOk;
        private TextView tvTime;
        private int currentPos;

        private ViewHolder() {
            super(R.layout.item_comment_report);
            tvUser = findViewById(R.id.tvUser);
            tvComment = findViewById(R.id.tvContent);
            tvAlert = findViewById(R.id.alert);
            ivHeader = findViewById(R.id.ivHeader);
            // The view with id tvTitle serves as the cancel control passed to Cilck.
            tvCancel = findViewById(R.id.tvTitle);
            tvOk = findViewById(R.id.tvOk);
            tvTime = findViewById(R.id.tvTime);
        }

        @Override
        public void onBindView(int position) {
            currentPos = position;
            ReportDiscussBean bean = getItem(position);
            tvUser.setText(bean.getCreateUser().getNickname());
            tvComment.setText(bean.getDiscuss());
            // The first %s takes the news title, shown inside quotes, and the second takes the
            // complaint reason.
            String alert = String.format("举报 '%s' 文章中存在以下%s的评论", bean.getNewsTitle(), bean.getComplaintsReason());
            tvAlert.setText(alert);
            tvTime.setText(bean.getCrtTime());
            //居中裁剪+圆角
            Glide.with(getContext())
                    .load(bean.getCreateUser().getAvator())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                    .into(ivHeader);

            // Listeners are set again on every bind, so a recycled holder reports the position of
            // its latest bind. That position is captured when the row is bound, not looked up at
            // click time.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cilck) {
                        cilck.onSetCilck(tvOk, position);
                    }
                }
            });
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cilck) {
                        cilck.onSetCilck(ivHeader, position);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cilck) {
                        cilck.onSetCilck(tvCancel, position);
                    }

                }
            });
        }
    }
}
