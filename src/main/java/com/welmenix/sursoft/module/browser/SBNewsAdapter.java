/*
 * Shows a list of NewsCommentBean comments, one item_dongtai_comment row per entry, with the
 * commenter's name, time, round-cropped avatar, text and reply count. The constructor takes the
 * current user's pid, and each row compares it with the comment's userPid to decide whether tvRole
 * shows. Taps on a row's ivDel mark go to the Cilck callback set through setItemCilck, together
 * with that row's position.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.NewsCommentBean;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;

public class SBNewsAdapter extends MyAdapter<NewsCommentBean> {
    /**
     * Compared with each comment's userPid; a null value matches no row, so tvRole stays hidden
     * everywhere.
     */
    private String crtUser;

    public SBNewsAdapter(Context context,String crtUser) {
        super(context);
        this.crtUser=crtUser;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return new ViewHolder();
    }
    /**
     * May stay null; taps on ivDel are then ignored.
     */
    private Cilck cilck;

    public void setItemCilck(Cilck cilck){
        this.cilck=cilck;
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private ImageView ivHeader;
        private TextView tvContent;
        private TextView tvNums;
        private TextView tvRole;
        private ImageView ivDel;

        private int currentPos;

        private ViewHolder() {
            super(R.layout.item_dongtai_comment);
            tvName=findViewById(R.id.tvName);
            tvTime=findViewById(R.id.tvTime);
            ivHeader=findViewById(R.id.ivHeader);
            tvContent=findViewById(R.id.tvContent);
            tvNums=findViewById(R.id.tvNums);
            tvRole=findViewById(R.id.tvRole);
            ivDel=findViewById(R.id.ivDel);
            // the report mark, which this list handles
            ivDel.setVisibility(View.VISIBLE);

        }

        @Override
        public void onBindView(int position) {
            // Position this holder was last bound to; it changes each time the holder is reused.
            currentPos=position;
            final NewsCommentBean itemData = getItem(position);
            tvName.setText(itemData.getCreateUser().getNickname());
            try {
                // If the date fails to parse, tvTime is cleared, so the recycled holder does not
                // show the earlier item's time.
                tvTime.setText(com.welmenix.sursoft.utils.Utils.handleDate(itemData.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                tvTime.setText("");
            }
            tvContent.setText(itemData.getContent());
            Glide.with(getContext()).load(itemData.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);

            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
            // shows.
            if(itemData.getUserPid().equals(crtUser)){
                tvRole.setVisibility(View.VISIBLE);
            }else{
                tvRole.setVisibility(View.INVISIBLE);
            }

            int nums=itemData.getDiscussNum();
            // A count of zero hides the counter; otherwise, for example, 3 gives "共3条回复".
            if(nums==0){
                tvNums.setVisibility(View.GONE);
            }else{
                tvNums.setVisibility(View.VISIBLE);
                tvNums.setText(String.format("共%d条回复",nums));
            }

            // The new listener replaces the one from the holder's previous item, so the callback
            // gets the position this row was last bound with.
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
     * Receives the tapped ivDel view and the adapter position of its comment.
     */
    public interface Cilck {
        void onSetCilck(View view, int pos);
    }
}
