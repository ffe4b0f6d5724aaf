package com.welmenix.sursoft.module.workspace.root;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Workspace tiles, icon above name, from the list the fragment owns; a tap hands the tile's
 * position to the Cilck listener.
 */
public class WorkSpaceAdapter extends RecyclerView.Adapter<WorkSpaceAdapter.ViewHolder> {

    private final List<WorkSpaceHomeItem> list;
    private Cilck cilck;

    public WorkSpaceAdapter(List<WorkSpaceHomeItem> list) {
        this.list = list;
    }

    public interface Cilck {
        void onSetCilck(View v, int p);
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workspace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkSpaceHomeItem item = list.get(position);
        holder.tvName.setText(item.getItemName());
        Glide.with(holder.ivIcon).load(item.getItemSrouce()).placeholder(R.mipmap.placeholder).into(holder.ivIcon);
        holder.itemView.setOnClickListener(v -> {
            if (cilck != null) {
                cilck.onSetCilck(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
