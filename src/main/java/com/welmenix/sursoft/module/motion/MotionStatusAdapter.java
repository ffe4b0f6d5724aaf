/*
 * Adapter for a list of MotionItem choices. Each row shows the item's content in the accent colour
 * with an icon-font glyph when the item is selected, and in grey with the glyph hidden otherwise.
 * Selection lives on each MotionItem, so the caller changes it and rebinds to update the rows.
 */
package com.welmenix.sursoft.module.motion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;

public final class MotionStatusAdapter extends MyAdapter<MotionItem> {

    public MotionStatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder, which inflates item_choose_list through the base
        // constructor.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView nameLabel;
        private TextView tagImageView;

        private ViewHolder() {
            super(R.layout.item_choose_list);
            nameLabel = (TextView) findViewById(R.id.nameLabel);
            tagImageView = (TextView) findViewById(R.id.tagImageView);
            // The glyph is text drawn in a font loaded from assets, so iconfont.ttf must be
            // present. The font is loaded again for each holder created.
            tagImageView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"iconfont.ttf"));
            tagImageView.setText("\ue6a4");
            tagImageView.setTextSize(12);
            tagImageView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        }

        @Override
        public void onBindView(int position) {
            MotionItem item = getItem(position);
            nameLabel.setText(item.getContent());
            if (item.isSelected()) {
                tagImageView.setVisibility(View.VISIBLE);
                nameLabel.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the name does not shift
                // when selection changes.
                tagImageView.setVisibility(View.INVISIBLE);
                nameLabel.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
