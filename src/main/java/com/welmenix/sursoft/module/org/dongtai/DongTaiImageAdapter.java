/*
 * Shows the images of a post being composed in a grid. Each item is an image URL or the literal
 * "+", which marks the add tile. Images load through Glide with a centre crop and rounded corners.
 * Each image has a remove control whose click is reported, with its position, to the Cilck
 * listener, and the listener makes the change to the list.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class DongTaiImageAdapter extends MyAdapter<String> {
    /**
     * Registers the receiver of remove clicks; while none is set, remove clicks do nothing.
     */
    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    private DongTaiImageAdapter.Cilck cilck;

    public DongTaiImageAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public DongTaiImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DongTaiImageAdapter.ViewHolder();
    }

    public interface Cilck{
        void onSetCilck(View view,int position);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder{
        private ImageView ivPhoto;
        private ImageView ivCancel;
        private TextView tvAdd;
        private TextView tvCancel;
        private ViewHolder(){
            super(R.layout.item_image);
            ivPhoto = findViewById(R.id.ivPhoto);
            ivCancel = findViewById(R.id.ivCancel);
            tvAdd = findViewById(R.id.tvAdd);
            tvCancel = findViewById(R.id.tvCancel);


        }


        @Override
        public void onBindView(int position) {

            String url = getItem(position);
            // The "+" item is the add tile and has no remove control. At position 9, which it
            // reaches after nine images, the tile is hidden too, so the grid shows at most nine
            // images.
            if(url.equals("+")){
                ivCancel.setVisibility(View.INVISIBLE);
                if(position == 9)   {
                    ivPhoto.setVisibility(View.INVISIBLE);
                }else {
                    ivPhoto.setVisibility(View.VISIBLE);
                }
                ivPhoto.setImageResource(R.mipmap.icon_add_image);
            }else {
                ivCancel.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.VISIBLE);
                // Centre-crops first and then rounds the corners with a 10-pixel radius, so the
                // rounding is applied to the cropped image.
                RequestBuilder<Drawable> builder = Glide.with(DongTaiImageAdapter.this.getContext())
                        .load(url)
                        .transform(
                                new MultiTransformation<>(
                                        new CenterCrop(),
                                        new RoundedCorners(10)
                                )
                        );
                builder.into(ivPhoto);
            }
            // The words go with their controls: the add tile's, and the remove mark's.
            tvAdd.setVisibility(url.equals("+") ? ivPhoto.getVisibility() : View.INVISIBLE);
            tvCancel.setVisibility(ivCancel.getVisibility());
            // The listener is replaced on every bind, so the reported position is the one this
            // holder was last bound to.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DongTaiImageAdapter.this.cilck != null){
                        DongTaiImageAdapter.this.cilck.onSetCilck(ivCancel,position);
                    }
                }
            });

        }
    }
}
