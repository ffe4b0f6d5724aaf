/*
 * Shows the comments of a vote as list rows, each with the author's nickname, a circle-cropped
 * avatar, a time from Utils.handleDate, the text and a reply count. The adapter takes a user id at
 * construction, and onBindView marks the rows whose author matches it. Each row is built from the
 * item_dongtai_comment layout and held by one ViewHolder.
 */
package com.welmenix.sursoft.module.workspace.vote.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.VoteCommentBean;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;

public class VoteDetailAdapter extends MyAdapter<VoteCommentBean> {
    /**
     * User id compared with each comment's getCrtUser() to decide whether the role label shows.
     */
    private String crtUser;
    private Cilck cilck;

    /**
     * Stores the row click callback, replacing any earlier one.
     */
    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }


    public VoteDetailAdapter(Context context, String crtUser) {
        super(context);
        this.crtUser = crtUser;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tvName, tvTime, tvContent, tvNums, tvRole;
        private ImageView ivHeader;
        private int currentPos;

        /**
         * Inflates the row layout and caches its child views once, so binding only sets their
         * contents.
         */
        private ViewHolder() {
            super(R.layout.item_dongtai_comment);
            tvName = findViewById(R.id.tvName);
            tvTime = findViewById(R.id.tvTime);
            ivHeader = findViewById(R.id.ivHeader);
            tvContent = findViewById(R.id.tvContent);
            tvNums = findViewById(R.id.tvNums);
            tvRole = findViewById(R.id.tvRole);

        }

        @Override
        public void onBindView(int position) {
            // Remembers which item this holder currently shows.
            currentPos = position;
            VoteCommentBean voteCommentBean = getItem(position);
            tvName.setText(voteCommentBean.getCreateUser().getNickname());
            // If handleDate cannot parse the creation time, the time is left blank, so a recycled
            // row does not show the previous row's value.
            try {
                tvTime.setText(Utils.handleDate(voteCommentBean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                tvTime.setText("");
            }
            tvContent.setText(voteCommentBean.getContent());

            Glide.with(getContext())
                    .load(voteCommentBean.getCreateUser().getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);
            // The comment's crtUser must be non-null here. INVISIBLE keeps the label's space, so
            // rows with and without the label line up the same.
            if (voteCommentBean.getCrtUser().equals(crtUser)) {
                tvRole.setVisibility(View.VISIBLE);
            } else {
                tvRole.setVisibility(View.INVISIBLE);
            }
            int num = voteCommentBean.getDiscussNum();
            // A zero count hides the label and frees its space. Otherwise the count goes into the
            // label, so 3 gives 共3条回复.
            if (num == 0) {
                tvNums.setVisibility(View.GONE);
            } else {
                tvNums.setVisibility(View.VISIBLE);
                tvNums.setText(String.format("共%d条回复", num));
            }
        }
    }

    public interface Cilck {
        void onSetCilck(View view, int position);
    }
}
