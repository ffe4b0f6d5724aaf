package com.welmenix.sursoft.module.workspace.audit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;

import java.util.List;

/**
 * Audit hub tiles, icon above label, from the list the hub owns; a tap hands the tile's position
 * to the Cilck listener.
 */
public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.ViewHolder> {

    private final List<AuditItem> list;
    private Cilck cilck;

    public AuditAdapter(List<AuditItem> list) {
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
        AuditItem item = list.get(position);
        holder.tvName.setText(item.getItemName());
        holder.ivIcon.setImageResource(item.getImageId());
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
