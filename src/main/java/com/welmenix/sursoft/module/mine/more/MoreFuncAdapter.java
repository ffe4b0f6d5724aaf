/*
 * Fills each more-functions tile through TileAdapter's holder: the item's name goes into tvName
 * and its drawable into ivIcon.
 */
package com.welmenix.sursoft.module.mine.more;

import com.welmenix.sursoft.common.TileAdapter;

import java.util.List;

/**
 * More-function tiles: the name and its icon.
 */
public class MoreFuncAdapter extends TileAdapter<MoreFuncItem> {

    public MoreFuncAdapter(List<MoreFuncItem> list) {
        super(list);
    }

    @Override
    protected void bind(ViewHolder holder, MoreFuncItem item) {
        holder.tvName.setText(item.getItemName());
        // The icon is a ready Drawable, unlike the resource id in AuditAdapter or the loaded
        // address in WorkSpaceAdapter.
        holder.ivIcon.setImageDrawable(item.getIcon());
    }
}
