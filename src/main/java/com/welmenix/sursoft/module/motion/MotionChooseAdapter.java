/*
 * Lists MotionItem entries for picking, showing each item's content and, when the item reports
 * itself selected, an icon-font glyph plus the accent colour. The adapter only creates holders;
 * the base MyAdapter supplies items to onBindView by position, and selection state is read from
 * each item rather than kept here.
 */
package com.welmenix.sursoft.module.motion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;

public final class MotionChooseAdapter extends MyAdapter<MotionItem> {

    public MotionChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView nameLabel;
        /**
         * Despite its name this is a TextView: it draws one glyph from the bundled icon font
         * rather than an image.
         */
        private TextView tagImageView;

        private ViewHolder() {
            super(R.layout.item_choose_list);

            nameLabel = findViewById(R.id.nameLabel);
            tagImageView = findViewById(R.id.tagImageView);
            // The font, glyph, size and colour are set once per holder here, so onBindView only
            // has to toggle visibility.
            Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
            tagImageView.setTypeface(iconfont);
            tagImageView.setText("\ue6a4");
            tagImageView.setTextSize(12);
            tagImageView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        }

        @Override
        public void onBindView(int position) {
            MotionItem item = getItem(position);

            nameLabel.setText(item.getContent());

            if(item.isSelected()){
                tagImageView.setVisibility(View.VISIBLE);
                nameLabel.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            }else{
                // INVISIBLE rather than GONE keeps the glyph's space, so the label does not shift
                // when an item's selection changes.
                tagImageView.setVisibility(View.INVISIBLE);
                nameLabel.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

}
