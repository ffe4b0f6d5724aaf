/*
 * Turns each VoteDiscussBean into one reply row showing the author name, formatted time, circular
 * avatar and content. A role label appears when the reply's creator equals the crtUser given at
 * construction. When the reply targets another user, the content is prefixed with 回复@nickname： and
 * the @nickname： part is colored. The rows come from MyAdapter's data, which the activity fills
 * through setData.
 */
package com.welmenix.sursoft.module.workspace.vote.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;

/**
 * 投票二级评论列表适配器
 */
public class VoteCommentAdapter extends MyAdapter<VoteDiscussBean> {
    private Cilck cilck;
    private String crtUser;

    public VoteCommentAdapter(Context context, String crtUser) {
        super(context);
        this.crtUser = crtUser;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same item_dongtai_sec_comment layout.
        return new VoteCommentAdapter.ViewHolder();
    }


    public interface Cilck {
        void onSetCilck(View v, int position);
    }

    /**
     * 设置点击事件点击事件的监听的方法
     */
    public void setItemCilck(Cilck listener) {
        cilck = listener;
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private ImageView ivHeader;
        private TextView tvContent;
        private TextView tvRole;

        private ViewHolder() {
            super(R.layout.item_dongtai_sec_comment);
            tvName = (TextView) findViewById(R.id.tvName);
            tvTime = (TextView) findViewById(R.id.tvTime);
            ivHeader = (ImageView) findViewById(R.id.ivHeader);
            tvContent = (TextView) findViewById(R.id.tvContent);
            tvRole = (TextView) findViewById(R.id.tvRole);
        }

        @Override
        public void onBindView(int position) {
            VoteDiscussBean item = getItem(position);
            tvName.setText(item.getCreateUser().getNickname());
            try {
                // On a parse failure the time text is cleared.
                tvTime.setText(Utils.handleDate(item.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                // Clearing matters because holders are recycled; without it, the row would keep an
                // earlier reply's time.
                tvTime.setText("");
            }
            Glide.with(getContext())
                    .load(item.getCreateUser().getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);
            // item.getCrtUser() must be non-null because it receives the equals call; a null
            // crtUser simply hides the label.
            if (item.getCrtUser().equals(crtUser)) {
                tvRole.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space, unlike GONE; this branch also resets a
                // recycled holder that showed the label.
                tvRole.setVisibility(View.INVISIBLE);
            }
            String temp = null;
            // A null discussUserInfo means a plain reply with no target user, shown without a
            // prefix.
            if (item.getDiscussUserInfo() == null) {
                tvContent.setText(item.getContent());
            } else {
                temp = "回复@" + item.getDiscussUserInfo().getNickname() + "：";
                int length = item.getDiscussUserInfo().getNickname().length();
                SpannableString spannableString = new SpannableString(temp + item.getContent());
                // 高亮 "@昵称："
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), 2, length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
            }
        }
    }
}
