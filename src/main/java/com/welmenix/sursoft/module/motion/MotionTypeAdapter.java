/*
 * Adapter for a list of MotionItem choices that renders each row from item_choose_list. A selected
 * item's content is shown in the accent colour next to a visible icon-font glyph, and an
 * unselected item is shown in grey with the glyph hidden. isSelected on each item decides the
 * look, so the caller updates items and rebinds.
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

public final class MotionTypeAdapter extends MyAdapter<MotionItem> {
    

    public MotionTypeAdapter(Context context) {
        super(context);
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates the same row layout.
        return new ViewHolder();
    }
    
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        
        private TextView nameLabel;
        private TextView tagImageView;
        
        private ViewHolder() {
            super(R.layout.item_choose_list);
            nameLabel = (TextView) findViewById(R.id.nameLabel);
            tagImageView = (TextView) findViewById(R.id.tagImageView);
            // The marker is a TextView showing a glyph from the iconfont.ttf asset, which must
            // exist. It is styled once in the constructor, so binding only toggles its visibility.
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
                // INVISIBLE rather than GONE means the marker keeps its width whether or not the
                // item is selected.
                tagImageView.setVisibility(View.INVISIBLE);
                nameLabel.setTextColor(Color.parseColor("#999999"));
            }
                
        }
    }
}
