/*
 * Binds comment items to list rows, each showing the commenter's nickname, a formatted time, the
 * text, a round avatar, a role label and a reply count. The adapter keeps the user id passed at
 * construction and an optional click listener. The inner view holder looks up its views once when
 * it is created, then onBindView reads the item at the given position from the base adapter and
 * sets every view. Each visibility is set in both branches, so a recycled row never keeps the
 * state of the item it showed before.
 */
package com.welmenix.sursoft.module.org.dongtai.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.DongTaiCommentBean;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;

public class DongTaiDetailAdapter extends MyAdapter<DongTaiCommentBean> {

    private Cilck cilck;

    /**
     * User id compared with each comment's crtUser to decide whether the role label shows.
     */
    private String crtUser;

    public DongTaiDetailAdapter(Context context,String crtUser) {
        super(context);
        this.crtUser = crtUser;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call makes a new holder, which inflates its own layout in its constructor.
        return new ViewHolder();
    }

    public void setItemCilck(Cilck cilck){
        this.cilck = cilck;
    }


    /**
     * Callback that receives the clicked view and the adapter position; setItemCilck stores one
     * instance.
     */
    public interface Cilck {
        void onSetCilck(View view,int pos);
    }



    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private ImageView ivHeader;
        private TextView tvContent;
        private TextView tvNums;
        private int currentPos;
        private TextView tvRole;

        private ViewHolder() {
            // Views are found once here, so binding only sets values and never searches the layout
            // again.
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
            currentPos = position;
            DongTaiCommentBean item = getItem(position);
            tvName.setText(item.getCreateUser().getNickname());
            try {
                // A date that fails to parse clears tvTime, so a recycled holder does not keep
                // the text from the previously bound item.
                tvTime.setText(Utils.handleDate(item.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                tvTime.setText("");
            }
            tvContent.setText(item.getContent());


            // Loading into ivHeader replaces any earlier Glide request on that view, so a recycled
            // row shows only this commenter's avatar, cropped to a circle.
            Glide.with(getContext()).load(item.getCreateUser().getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);


            // The role label is hidden with INVISIBLE rather than GONE, so it keeps its space in
            // the row either way.
            if(item.getCrtUser().equals(crtUser)) {
                tvRole.setVisibility(View.VISIBLE);
            }else {
                tvRole.setVisibility(View.INVISIBLE);
            }


            // A count of zero removes the reply line; any other count is shown, so 3 gives
            // "共3条回复".
            int discussNum = item.getDiscussNum();
            if(discussNum == 0){
                tvNums.setVisibility(View.GONE);
            }else {
                tvNums.setVisibility(View.VISIBLE);
                tvNums.setText(String.format("共%d条回复",discussNum));
            }

        }



    }

}
