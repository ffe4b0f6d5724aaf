/*
 * Shows liked activities as rows, each with a rounded cover image, a title, an organizer, a time
 * span and a place. The adapter reads directly from the list given to its constructor, so the
 * owner changes that list and then notifies the adapter. A tap on a row goes to the listener set
 * with setItemCilck, along with the row's container view and its position.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ActGoodListAdapter extends RecyclerView.Adapter<ActGoodListAdapter.ViewHolder> {
    /**
     * This is the owner's own list object, so getItemCount and onBindViewHolder always see its
     * current contents.
     */
    private List<LikeBean> datasource;

    private Context mContext;
    GoodView mGoodView;
    private GoodListAdapter.Cilck cilck;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleLabel;
        TextView orgNameLabel;
        TextView timeLabel;
        TextView addressLabel;
        ConstraintLayout clView;

        public ViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.imageView);
            titleLabel = (TextView) view.findViewById(R.id.titleLabel);
            orgNameLabel = (TextView) view.findViewById(R.id.tvTitle);
            timeLabel = (TextView) view.findViewById(R.id.timeLabel);
            addressLabel = (TextView) view.findViewById(R.id.contentLabel);
            clView = (ConstraintLayout) view.findViewById(R.id.clView);
        }
    }

    public ActGoodListAdapter(List<LikeBean> likes) {
        datasource = likes;
    }

    @Override
    public ActGoodListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_act_like, parent, false);
        // The context and the GoodView are replaced each time a holder is created, and both come
        // from the parent's context.
        mContext = parent.getContext();
        mGoodView = new GoodView(mContext);
        return new ActGoodListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActGoodListAdapter.ViewHolder holder, int position) {
        final LikeBean like = datasource.get(position);
        int likesCount = Integer.valueOf(like.getLikes());
        ViewHolder holderFinal = holder;
        int positionFinal = position;
        // Glide shows the placeholder while the image loads. It then center-crops the cover and
        // rounds its corners with a 20 pixel radius, in that order.
        Glide.with(holder.itemView)
                .load(like.getActivityCoverPicture())
                .placeholder(R.mipmap.placeholder)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                .into(holder.coverImage);
        holder.titleLabel.setText(like.getActivityName());
        // A row with no organizing department id shows the initiating user as its organizer.
        // Otherwise it shows the department name.
        if (like.getOrganizeDeptPid() == null) {
            holder.orgNameLabel.setText(like.getInitiatorUser());
        } else {
            holder.orgNameLabel.setText(like.getOrganizeDept());
        }

        // Keeps the first 16 characters of each time. A begin or end time shorter than that is
        // shown whole.
        holder.timeLabel.setText(like.getBeginTime().substring(0, Math.min(16, like.getBeginTime().length())) + " - " + like.getEndTime().substring(0, Math.min(16, like.getEndTime().length())));
        holder.addressLabel.setText(like.getPlace());
        // The listener keeps the position from bind time and does nothing while no click listener
        // is set.
        holder.clView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cilck != null){
                    cilck.onSetCilck(holderFinal.clView, positionFinal);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datasource.size();
    }

    /**
     * The parameter is GoodListAdapter's Cilck type, so GoodListActivity and ActGoodListFragment
     * hand in the same kind of listener.
     */
    public void setItemCilck(GoodListAdapter.Cilck cilck) {
        this.cilck = cilck;
    }

    public interface Cilck {
        void onSetCilck(View v ,int position);
    }
}
