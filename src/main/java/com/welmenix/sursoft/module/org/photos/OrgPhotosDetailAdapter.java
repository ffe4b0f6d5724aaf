/*
 * Grid adapter for album pictures. It renders each PictureBean as a center-cropped, rounded
 * thumbnail loaded with Glide, or as a placeholder when the URL is empty. Taps and long presses
 * are passed to a single Cilck listener together with the bound position, and the activity uses
 * these to open the preview or the delete dialog. The list is held by reference, so the owner
 * changes it and then calls notifyDataSetChanged.
 */
package com.welmenix.sursoft.module.org.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.PictureBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class OrgPhotosDetailAdapter extends RecyclerView.Adapter<OrgPhotosDetailAdapter.ViewHolder> {


    private List<PictureBean> datasource;


    private Cilck cilck;

    public OrgPhotosDetailAdapter(List<PictureBean> pictures) {
        // Keeps the caller's list itself, so changes the activity makes to it show up after a
        // notify.
        datasource = pictures;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_picture, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrgPhotosDetailAdapter.ViewHolder holder, int position) {

        PictureBean bean = datasource.get(position);


        // An empty URL clears any pending Glide load on the recycled view before setting the
        // placeholder. Without this, an older image could still land in the cell.
        if (bean.getUrl().length() != 0) {
            Glide.with(holder.itemView.getContext())
                    .load(bean.getUrl())
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                    .into(holder.ivImg);

        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivImg);
            holder.ivImg.setImageResource(R.mipmap.placeholder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cilck != null) {
                    // The position is the one captured when this cell was bound. With no listener
                    // set, the tap is ignored.
                    cilck.onSetCilck(holder.itemView, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (cilck != null) {
                    cilck.onLongClick(holder.itemView, position);
                }

                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return datasource.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;


        public ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
        }

    }

    /**
     * Replaces any earlier listener. It applies to rows bound afterwards, because each listener
     * checks the field when the row is pressed.
     */
    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    public interface Cilck {

        void onSetCilck(View view, int position);

        void onLongClick(View view, int position);
    }

}
