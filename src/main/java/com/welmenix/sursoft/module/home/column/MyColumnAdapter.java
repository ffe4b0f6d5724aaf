/*
 * Adapter for the followed-channel grid: it reads the activity's list by reference, lays items out
 * in four columns, and uses its model flag to show or hide each item's close icon and remove mark.
 */
package com.welmenix.sursoft.module.home.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.ChannelBean;

import java.util.List;

public final class MyColumnAdapter extends MyAdapter<ChannelBean> {

    /**
     * 0 hides the close icon and mark, and any other value shows them; a change takes effect only
     * after the caller notifies the adapter.
     */
    private int model = 0;
    private final List<ChannelBean> myColList;

    public MyColumnAdapter(Context context, List<ChannelBean> ids) {
        super(context);

        // Keeps the caller's list itself, so item counts and binding see the activity's current
        // contents.
        myColList = ids;
    }

    public void changeModel(int pModel) {
        model = pModel;
    }

    @Override
    public int getItemCount() {
        return myColList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 4);
    }

    public final class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView ivClose;
        TextView tvTitle;
        TextView tvMark;
        public ConstraintLayout mLiLayoutInflater;

        private ViewHolder() {
            super(R.layout.item_my_col);
            ivClose = (ImageView) findViewById(R.id.ivCancel);
            tvTitle = (TextView) findViewById(R.id.tvContent);
            tvMark = (TextView) findViewById(R.id.tvMark);
            mLiLayoutInflater = (ConstraintLayout) findViewById(R.id.swipeLL);

        }

        @Override
        public void onBindView(int position) {
            ChannelBean channel = myColList.get(position);
            ivClose.setImageResource(R.mipmap.cancle_icon);
            if (model == 0) {
                ivClose.setVisibility(View.INVISIBLE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
            }
            // The mark's word, going with it.
            tvMark.setText("移除");
            // The mark copies the icon's visibility, so both show in editing mode and both turn
            // INVISIBLE in mode 0, keeping their space; the mark reads "remove".
            tvMark.setVisibility(ivClose.getVisibility());
            tvTitle.setText(channel.getTitle());
        }
    }

}
