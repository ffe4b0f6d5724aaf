/*
 * Fills each audit tile: the label text goes into tvName and the item's drawable resource id into
 * ivIcon.
 */
package com.welmenix.sursoft.module.workspace.audit;

import com.welmenix.sursoft.common.TileAdapter;

import java.util.List;

/**
 * Audit hub tiles: the label and its icon.
 */
public class AuditAdapter extends TileAdapter<AuditItem> {

    public AuditAdapter(List<AuditItem> list) {
        super(list);
    }

    @Override
    protected void bind(ViewHolder holder, AuditItem item) {
        holder.tvName.setText(item.getItemName());
        // imageId must be a drawable resource id, because setImageResource loads the image by id.
        holder.ivIcon.setImageResource(item.getImageId());
    }
}
