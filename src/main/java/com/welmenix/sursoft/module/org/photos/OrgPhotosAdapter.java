/*
 * Adapts a list of PhotosBean albums to grid cells that show a rounded cover image, a name and a
 * shortened creation time. Taps and long presses on a cell are passed with the cell's position to
 * one Cilck listener set through setItemCilck. The adapter reads the caller's list directly and
 * does not copy it, so the caller must notify it after changing that list.
 */
package com.welmenix.sursoft.module.org.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.PhotosBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class OrgPhotosAdapter extends RecyclerView.Adapter<OrgPhotosAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference, so changes made by the owner show up after a notify
     * call.
     */
    private List<PhotosBean> datasource;
    /**
     * Receives cell clicks; while it is null, taps and long presses do nothing.
     */
    private Cilck cilck;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            // tvTime is bound to the tvContent view, which shows the creation time.
            tvTime = view.findViewById(R.id.tvContent);
        }
    }

    /**
     * 构造函数
     *
     * @param photos 列表数据源
     */
    public OrgPhotosAdapter(List<PhotosBean> photos) {
        datasource = photos;
    }

    @Override
    public OrgPhotosAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // 创建自定义样式
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_photos, parent, false);
        final OrgPhotosAdapter.ViewHolder holder = new OrgPhotosAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(OrgPhotosAdapter.ViewHolder holder, final int position) {
        // 从数据源中获取数据
        final PhotosBean bean = datasource.get(position);
        // 把数据显示到界面
        if (bean.getUrl().length() != 0) {
            Glide.with(holder.itemView.getContext())
                    .load(bean.getUrl())
                    .transform(
                            new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners(20)))
                    .into(holder.ivImg);
        } else {
            // Clearing first cancels any load still pending for the recycled view, so it cannot
            // overwrite the placeholder.
            Glide.with(holder.itemView.getContext()).clear(holder.ivImg);
            holder.ivImg.setImageResource(R.mipmap.placeholder);
        }

        holder.tvName.setText(bean.getName());
        if (bean.getName().toString().length() == 0) {
            // INVISIBLE keeps the name row's height, so cells without a name stay aligned with the
            // others.
            holder.tvName.setVisibility(View.INVISIBLE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
        }
        // Creation times longer than 16 characters keep only their first 16. A 19-character value
        // loses its last 3, and shorter values are shown unchanged.
        if (bean.getCrtTime().length() > 16) {
            holder.tvTime.setText(bean.getCrtTime().substring(0, 16));
        } else {
            holder.tvTime.setText(bean.getCrtTime());
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cilck != null) {
                            // The position reported is the one passed to this bind call.
                            cilck.onSetCilck(holder.itemView, position);
                        }
                    }
                });

        // 设置长按事件
        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (cilck != null) {
                            cilck.onLongClick(holder.itemView, position);
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
    }

    /**
     * 数据数量
     */
    @Override
    public int getItemCount() {
        return datasource.size();
    }

    public interface Cilck {

        void onSetCilck(android.view.View v, int position);
        void onLongClick(android.view.View v, int position);
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }
}
