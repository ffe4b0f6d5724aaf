/*
 * Binds a list of CommentBean entries into rows of the item_act_like layout, one row per entry.
 * Each row gets a cover image loaded with Glide (center-cropped, then rounded to 20 px corners),
 * the activity name, an organizer name, a trimmed begin–end time range and the place. The list is
 * kept by reference, so a caller that changes it and then notifies the adapter sees the new rows.
 * A tap on a row's clView goes to the listener set through setItemCilck, which receives that view
 * and the row's bound position.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.CommentBean;
import com.welmenix.sursoft.module.mine.more.good.GoodListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wx.goodview.GoodView;

import java.util.List;

public class ActCommentAdapter extends RecyclerView.Adapter<ActCommentAdapter.ViewHolder> {
    /**
     * Same list instance the constructor received; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<CommentBean> datasource;
    private Context mContext;
    /**
     * Null until setItemCilck is called, and clicks are ignored while it stays null.
     */
    private GoodListAdapter.Cilck cilck;

    GoodView mGoodView;

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleLabel;
        TextView orgNameLabel;
        TextView timeLabel;
        TextView addressLabel;
        ConstraintLayout clView;

        public ViewHolder(View view){
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.imageView);
            titleLabel = (TextView) view.findViewById(R.id.titleLabel);
            orgNameLabel = (TextView) view.findViewById(R.id.tvTitle);
            timeLabel = (TextView) view.findViewById(R.id.timeLabel);
            addressLabel = (TextView) view.findViewById(R.id.contentLabel);
            clView = (ConstraintLayout) view.findViewById(R.id.clView);
        }

    }

    public ActCommentAdapter(List<CommentBean> comments){
        datasource = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_act_like, parent, false);
        // Taken from the parent each time a holder is created, so it stays null until the first
        // row is built.
        mContext = parent.getContext();
        mGoodView = new GoodView(mContext);
        return new ActCommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActCommentAdapter.ViewHolder holder, final int position){
        final CommentBean bean = datasource.get(position);

        Glide.with( holder.itemView)
                .load(bean.getActivityCoverPicture())
                .placeholder(R.mipmap.placeholder)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .into(holder.coverImage);

        holder.titleLabel.setText(bean.getActivityName());
        // A null department pid means the activity has no organizing department, so the initiating
        // user's name is shown instead of the department name.
        if (bean.getOrganizeDeptPid() == null){
            holder.orgNameLabel.setText(bean.getInitiatorUser());
        } else {
            holder.orgNameLabel.setText(bean.getOrganizeDept());
        }
        // Keeps the first 16 characters of each time, e.g. "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd HH:mm". A shorter time is shown whole, and a null time throws
        // NullPointerException.
        holder.timeLabel.setText(bean.getBeginTime().substring(0, Math.min(16, bean.getBeginTime().length())) + " - " + bean.getEndTime().substring(0, Math.min(16, bean.getEndTime().length())));
        holder.addressLabel.setText(bean.getPlace());

        // The listener captures the position from this bind, so the callback gets that index
        // rather than a value looked up at click time.
        holder.clView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cilck != null){
                    cilck.onSetCilck(holder.clView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return datasource.size();
    }
    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void setItemCilck(GoodListAdapter.Cilck setcilck){
        cilck = setcilck;
    }
    public interface Cilck
    {
        void onSetCilck(View v,int x);
    }
}
