/*
 * Adapter for the grid of channels the user doesn't follow: it reads the activity's list by
 * reference, lays items out in four columns, and binds each item with an add icon, an add mark and
 * the channel title.
 */
package com.welmenix.sursoft.module.home.column;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.ChannelBean;

import java.util.List;

public class OtherColumnAdapter extends MyAdapter<ChannelBean> {

    private final List<ChannelBean> otherColList;

    public OtherColumnAdapter(Context context, List<ChannelBean> ids) {
        super(context);

        // Stores the caller's list itself, so the activity's in-place moves show up after a
        // notify.
        otherColList = ids;
    }

    @Override
    public int getItemCount() {
        return otherColList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 4);
    }

    /**
     * Reuses the followed grid's item_my_col layout, so its ivCancel view holds the add icon here.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder{

        private ImageView ivAdd;
        private TextView tvTitle;
        private TextView tvMark;

        private ViewHolder() {
            super(R.layout.item_my_col);

            ivAdd = (ImageView) findViewById(R.id.ivCancel);
            tvTitle = (TextView) findViewById(R.id.tvContent);
            tvMark = (TextView) findViewById(R.id.tvMark);
        }

        @Override
        public void onBindView(int position) {
            // Visibility is never set, so on every item the icon and the mark reading "add" keep
            // the layout's default.
            ChannelBean channel = otherColList.get(position);
            ivAdd.setImageResource(R.mipmap.icon_black_add);
            tvMark.setText("添加");

            tvTitle.setText(channel.getTitle());
        }
    }

}
