/*
 * Binds CommentBean entries into comment_item rows. Each row has a comment part and an activity
 * part: the comment part shows the signed-in user's nickname and avatar from DataCenter, plus the
 * comment's update time and text; the activity part shows cover, title, organizer, a trimmed time
 * range and place. The avatar is loaded with Glide and cropped to a circle; the cover is
 * center-cropped and given 20 px rounded corners. Tapping a row passes its itemView and bound
 * position to the nested Cilck listener.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.CommentBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private List<CommentBean> datasource;
    /**
     * Null until setItemCilck is called; row taps do nothing until then.
     */
    private Cilck cilck;

    /**
     * Holds the views of both parts of a row, looked up once when the row view is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView nameLabel;
        TextView commentTimeLabel;
        TextView detailLabel;

        ImageView coverImage;
        TextView titleLabel;
        TextView orgNameLabel;
        TextView timeLabel;
        TextView addressLabel;
        TextView statusLabel;
        LinearLayout tagView;

        public ViewHolder(View view){
            super(view);
            headImage = (ImageView) view.findViewById(R.id.imageView29);
            nameLabel = (TextView) view.findViewById(R.id.nameLabel);
            commentTimeLabel = (TextView) view.findViewById(R.id.commentTimeLabel);
            detailLabel = (TextView) view.findViewById(R.id.detailLabel);
            coverImage = (ImageView) view.findViewById(R.id.imageView);
            titleLabel = (TextView) view.findViewById(R.id.titleLabel);
            orgNameLabel = (TextView) view.findViewById(R.id.tvTitle);
            timeLabel = (TextView) view.findViewById(R.id.timeLabel);
            addressLabel = (TextView) view.findViewById(R.id.contentLabel);
            tagView = (LinearLayout) view.findViewById(R.id.tagView);
            statusLabel = (TextView) view.findViewById(R.id.statusLabel);

        }

    }

    public CommentAdapter(List<CommentBean> comments){
        datasource = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        final CommentBean bean = datasource.get(position);
        // Read from DataCenter on every bind rather than from the bean, so every row shows the
        // same name and avatar.
        String nickname = DataCenter.getNickname();
        // Loaded into headImage; the default head image shows until loading finishes.
        String avator = DataCenter.getAvator();

        holder.nameLabel.setText(nickname);
        // The update time is shown as given, not trimmed to 16 characters like the begin and end
        // times.
        holder.commentTimeLabel.setText(bean.getUpdateTime());
        holder.detailLabel.setText(bean.getUserMsg());
        holder.titleLabel.setText(bean.getActivityName());
        // Keeps the first 16 characters of each time; a shorter one is shown whole. Both times
        // must be non-null.
        holder.timeLabel.setText(bean.getBeginTime().substring(0, Math.min(16, bean.getBeginTime().length())) + " - " + bean.getEndTime().substring(0, Math.min(16, bean.getEndTime().length())));
        holder.addressLabel.setText(bean.getPlace());

        //headImage
        Glide.with(holder.headImage)
                .load(avator)
                .placeholder(R.mipmap.default_headimage)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.headImage);

        // coverImage
        Glide.with(holder.itemView)
                .load(bean.getActivityCoverPicture())
                .placeholder(R.mipmap.placeholder)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .into(holder.coverImage);

        // With no department pid, the initiating user's name is shown instead of the department
        // name.
        if (bean.getOrganizeDeptPid() == null){
            holder.orgNameLabel.setText(bean.getInitiatorUser());
        } else {
            holder.orgNameLabel.setText(bean.getOrganizeDept());
        }


        // The whole row is the click target, and the position passed is the one from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // 行点击事件
                       if (cilck != null){
                           cilck.onSetCilck( holder.itemView, position);
                       }
                   }
        });
    }

    @Override
    public int getItemCount(){
        return datasource.size();
    }
    /**
     * Replaces any earlier listener; null disables row clicks.
     */
    public void setItemCilck(Cilck setcilck){
        cilck = setcilck;
    }
    public interface Cilck
    {
        void onSetCilck(View v,int x);
    }
}
