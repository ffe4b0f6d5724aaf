/*
 * Renders an indexable contact list with two kinds of row. A plain TextView is built in code for
 * each index letter. Each entry gets an inflated item_contact row showing its name and a
 * circle-cropped avatar loaded by Glide. Subclasses only say where an entity keeps its name and
 * avatar, and the base binds both.
 */
package com.welmenix.sursoft.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welmenix.schoolunite.R;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * Rows of an indexed contact list: a letter title, then avatar and name. Subclasses say where an
 * entry keeps its name and avatar.
 */
public abstract class ContactAdapter<T extends IndexableEntity> extends IndexableAdapter<T> {
    /**
     * Created once from the constructor's context and reused for every content row.
     */
    private final LayoutInflater mInflater;

    protected ContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected abstract String name(T entity);

    protected abstract String avatar(T entity);

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        // These values are raw pixels, not dp.
        tv.setPadding(24, 8, 24, 8);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. No fields
        // are kept, since the itemView is the TextView itself.
        return new RecyclerView.ViewHolder(tv) {};
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ContentVH(mInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextView) holder.itemView).setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity) {
        ContentVH vh = (ContentVH) holder;
        vh.tvName.setText(name(entity));
        // Glide binds the load to the row's ImageView target, so binding a recycled row replaces
        // that view's earlier request.
        Glide.with(vh.itemView).load(avatar(entity)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(vh.imgAvatar);
    }

    /**
     * Looks up both child views once per inflated row, so binding calls no findViewById.
     */
    static class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgAvatar;

        ContentVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
        }
    }
}
