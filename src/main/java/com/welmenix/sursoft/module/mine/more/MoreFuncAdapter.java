package com.welmenix.sursoft.module.mine.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;

import java.util.List;

/**
 * More-function tiles, icon above name, from the list the activity owns; a tap hands the tile's
 * position to the Cilck listener.
 */
public class MoreFuncAdapter extends RecyclerView.Adapter<MoreFuncAdapter.ViewHolder> {

    private final List<MoreFuncItem> list;
    private Cilck cilck;

    public MoreFuncAdapter(List<MoreFuncItem> list) {
        this.list = list;
    }

    public interface Cilck {
        void onSetCilck(View v, int pos);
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
        MoreFuncItem item = list.get(position);
        holder.tvName.setText(item.getItemName());
        holder.ivIcon.setImageDrawable(item.getIcon());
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
