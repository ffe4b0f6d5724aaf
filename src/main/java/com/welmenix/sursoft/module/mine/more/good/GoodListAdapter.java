/*
 * Shows a list of liked activities, one card per LikeBean, with cover, organiser, time span,
 * place, counters and a sign-up button whose look depends on state. onCreateViewHolder records the
 * parent's context and a GoodView that onBindViewHolder later uses, so binding relies on a holder
 * having been created first. Tapping the like area flips the item's like flag and count in the
 * list, plays the GoodView effect when liking, rebinds every row and then forwards the tap to the
 * Cilck listener. Tapping the card only forwards the tap.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.LikeBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wx.goodview.GoodView;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<GoodListAdapter.ViewHolder> {
    private List<LikeBean> datasource;
    private Context mContext;

    /**
     * Optional receiver for card and like taps; when it is unset, taps still update the like state
     * but no one else is told.
     */
    private GoodListAdapter.Cilck cilck;
    /**
     * Replaced on every onCreateViewHolder, so all rows share whichever GoodView was made last.
     */
    GoodView mGoodView;

    /**
     * Looks up each view of one like_item row once, so binding needs no further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleLabel;
        TextView orgNameLabel;
        TextView timeLabel;
        TextView addressLabel;
        TextView goodLabel;
        TextView commentLabel;
        TextView readLabel;
        TextView button;
        ImageView ivDianZhan;
        LinearLayout llDianZhan;
        ConstraintLayout clView;
        public ViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.imageView);
            titleLabel = view.findViewById(R.id.titleLabel);
            orgNameLabel = view.findViewById(R.id.tvTitle);
            timeLabel = view.findViewById(R.id.timeLabel);
            addressLabel = view.findViewById(R.id.contentLabel);
            goodLabel = view.findViewById(R.id.goodLabel);
            commentLabel = view.findViewById(R.id.commentLabel);
            readLabel = view.findViewById(R.id.readLabel);
            button = view.findViewById(R.id.button);
            ivDianZhan = view.findViewById(R.id.ivDianZhan);
            llDianZhan = view.findViewById(R.id.llDianZhan);
            clView = view.findViewById(R.id.clView);
        }
    }

    /**
     * Keeps the caller's list object itself, so the like toggles below write into it and
     * getItemCount follows its size.
     */
    public GoodListAdapter(List<LikeBean> likes) {
        datasource = likes;
    }

    @Override
    public GoodListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item, parent, false);
        // Stored here because onBindViewHolder reads drawables, strings and colours through
        // mContext; it stays null until a holder has been created.
        mContext = parent.getContext();
        mGoodView = new GoodView(mContext);
        return new GoodListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodListAdapter.ViewHolder holder, final int position) {
        LikeBean like = datasource.get(position);
        // Parsed once per bind, so getLikes must hold a plain decimal integer or Integer.valueOf
        // throws. The click handler counts from this value: for likes "5", a tap on an unliked
        // item writes "6", and the rebind that follows parses "6" anew.
        final int num = Integer.valueOf(like.getLikes());
        Glide.with(holder.itemView).load(like.getActivityCoverPicture()).
                placeholder(R.mipmap.placeholder).
                transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .into(holder.coverImage);
        holder.titleLabel.setText(like.getActivityName());
        // An item without an organising department pid shows its initiator user; otherwise it
        // shows the department name.
        if(like.getOrganizeDeptPid()==null){
           holder.orgNameLabel.setText(like.getInitiatorUser());
        }else{
            holder.orgNameLabel.setText(like.getOrganizeDept());

        }

        // Only the first 16 characters of each time are kept; a shorter one is shown whole.
        holder.timeLabel.setText(like.getBeginTime().substring(0, Math.min(16, like.getBeginTime().length()))  + " - " + like.getEndTime().substring(0, Math.min(16, like.getEndTime().length())));
        holder.addressLabel.setText(like.getPlace());
        holder.goodLabel.setText(like.getLikes());
        // Both icons are loaded for the GoodView effect in the click handler, while the row itself
        // sets its icon by resource id.
        Drawable drawable = mContext.getDrawable(R.mipmap.dianzan);
        Drawable undrawable = mContext.getDrawable(R.mipmap.undianzan);
        if(like.isLike()){
            holder.ivDianZhan.setImageResource(R.mipmap.dianzan);
        }else{
            holder.ivDianZhan.setImageResource(R.mipmap.undianzan);

        }
        holder.commentLabel.setText(like.getDiscuss());
        holder.readLabel.setText(like.getViews());

        // State "2" wins over involvement: the button shows the end text in grey whatever
        // isInvolved returns. Any other state gives yellow when the user is involved, else green
        // with the accent colour. getState must not be null here.
        if(like.getState().equals("2")){
            holder.button.setText(mContext.getString(R.string.end));
            holder.button.setTextColor(Color.parseColor("#999999"));
            holder.button.setBackgroundResource(R.drawable.bg_white_greyline_5_shape);
        }else{
            if(like.isInvolved()){//参加
                holder.button.setText("已报名");
                holder.button.setTextColor(Color.parseColor("#FFCC00"));
                holder.button.setBackgroundResource(R.drawable.bg_low_yellow);
            }else{//报名
                holder.button.setText("立即报名");
                holder.button.setTextColor(mContext.getColor(com.welmenix.base.R.color.colorAccent));
                holder.button.setBackgroundResource(R.drawable.bg_low_green);
            }
        }
        holder.clView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position as it was at bind time, with the card view, so a listener can
                // tell this tap from a like tap.
                if (cilck != null) cilck.onSetCilck(holder.clView, position);
            }
        });
        holder.llDianZhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoing a like lowers the count and swaps the effect image but plays nothing;
                // only a new like shows the effect over the icon.
                if (like.isLike()) {
                    like.setLikes(String.format("%d", num - 1));
                    like.setLike(false);
                    mGoodView.setImage(undrawable);
                } else {
                    like.setLikes(String.format("%d", num + 1));
                    like.setLike(true);
                    mGoodView.setImage(drawable);
                    mGoodView.show(holder.ivDianZhan);
                }
                // Rebinds every row, which redraws this row's icon and count from the updated
                // bean.
                notifyDataSetChanged();
                // Runs after the local change, so the listener sees the toggled state; the like
                // container is passed as the view.
                if (cilck != null) cilck.onSetCilck(holder.llDianZhan, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datasource.size();
    }

    /**
     * Passing null turns forwarding off, since both handlers check for it.
     */
    public void setItemCilck(GoodListAdapter.Cilck setcilck) {
        this.cilck = setcilck;
    }

    public interface Cilck {
        void onSetCilck(View v, int position);
    }

}
