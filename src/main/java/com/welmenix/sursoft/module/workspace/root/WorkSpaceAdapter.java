/*
 * Fills each workspace tile with its name and an icon that Glide loads from the item's source,
 * showing a placeholder until it arrives.
 */
package com.welmenix.sursoft.module.workspace.root;

import com.bumptech.glide.Glide;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.TileAdapter;

import java.util.List;

/**
 * Workspace tiles: the name and the icon loaded from its address.
 */
public class WorkSpaceAdapter extends TileAdapter<WorkSpaceHomeItem> {

    public WorkSpaceAdapter(List<WorkSpaceHomeItem> list) {
        super(list);
    }

    @Override
    protected void bind(ViewHolder holder, WorkSpaceHomeItem item) {
        holder.tvName.setText(item.getItemName());
        // Glide is tied to the icon view, so binding a recycled tile replaces any earlier load
        // into that view.
        Glide.with(holder.ivIcon).load(item.getItemSrouce()).placeholder(R.mipmap.placeholder).into(holder.ivIcon);
    }
}
