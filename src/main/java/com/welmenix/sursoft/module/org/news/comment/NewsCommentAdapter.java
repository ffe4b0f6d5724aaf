/*
 * Draws each reply row with author name, time, round avatar, an optional role mark and the text. A
 * reply addressed to someone is prefixed with a colored "@name" part. The report icon's click goes
 * out through the Cilck callback with the row position, and the activity maps that position back
 * to its list.
 */
package com.welmenix.sursoft.module.org.news.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

public class NewsCommentAdapter extends MyAdapter<NewsDiscussBean> {
    /**
     * Compared against each reply's userPid to decide whether the role mark shows.
     */
    private String crtUser;

    public NewsCommentAdapter(Context context,String crtUser) {
        super(context);
        this.crtUser = crtUser;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Inflates the reply row layout and caches its views once; onBindView refills them for each
     * position.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivHeader;
        private TextView tvContent;
        private ImageView ivDel;
        private TextView tvRole;
        private ViewHolder() {
            super(R.layout.item_dongtai_sec_comment);

            tvName = findViewById(R.id.tvName);
            tvTime = findViewById(R.id.tvTime);
            ivHeader = findViewById(R.id.ivHeader);
            tvContent = findViewById(R.id.tvContent);
            ivDel = findViewById(R.id.ivDel);
            // the report mark, which this list handles
            ivDel.setVisibility(View.VISIBLE);
            tvRole = findViewById(R.id.tvRole);
        }

        @Override
        public void onBindView(int position) {

            NewsDiscussBean bean = getItem(position);

            tvName.setText(bean.getCreateUser().getNickname());
            try {
                tvTime.setText(Utils.handleDate(bean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                // The time is blanked on a parse failure so a recycled row does not keep an older
                // row's time.
                tvTime.setText("");
            }
            Glide.with(getContext()).load(bean.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);

            // The mark shows when the reply's userPid equals crtUser; INVISIBLE keeps its space,
            // so rows stay aligned.
            if (bean.getUserPid().equals(crtUser)){
                tvRole.setVisibility(View.VISIBLE);
            }else {
                tvRole.setVisibility(View.INVISIBLE);
            }


            // 添加@
            if (bean.getDiscussUserInfo() == null) {
                tvContent.setText(bean.getContent());
            } else {
                // For the nickname "Tom", str is "回复@Tom：" and end is 3. The span runs from index
                // 2 to 7, coloring "@Tom：" while "回复" keeps the default color.
                String str = "回复@" + bean.getDiscussUserInfo().getNickname()+"：";
                int end = bean.getDiscussUserInfo().getNickname().length();
                SpannableString span = new SpannableString(str+bean.getContent());
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), 2, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(span);
            }


            // The listener is set again on each bind, so it carries the position of the row
            // currently shown.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck!=null){
                        cilck.onSetCilck(ivDel,position);
                    }
                }
            });
        }
    }

    /**
     * Stays null until setItemCilck is called; until then report taps are ignored.
     */
    private Cilck cilck;

    public interface Cilck{
        void onSetCilck(View view,int position);
    }
    public void setItemCilck(Cilck cilck){
        this.cilck = cilck;
    }
}
