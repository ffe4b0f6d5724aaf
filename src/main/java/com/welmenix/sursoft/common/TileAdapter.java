package com.welmenix.sursoft.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;

import java.util.List;

/**
 * Tiles of a grid, icon above name, from the list the screen owns; a tap hands the tile's position
 * to the Cilck listener. Subclasses fill a tile from their item.
 */
public abstract class TileAdapter<T> extends RecyclerView.Adapter<TileAdapter.ViewHolder> {

    private final List<T> list;
    private Cilck cilck;

    protected TileAdapter(List<T> list) {
        this.list = list;
    }

    public interface Cilck {
        void onSetCilck(View v, int pos);
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    /** Sets the tile's name and icon from the item. */
    protected abstract void bind(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workspace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, list.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (cilck != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                cilck.onSetCilck(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
