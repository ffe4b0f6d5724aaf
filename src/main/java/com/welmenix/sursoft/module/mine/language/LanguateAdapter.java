/*
 * Draws LanguageItem rows with the item_choose_list layout. Each holder loads an icon font into
 * its marker label once, when it is created. Binding a row sets the item's text; a selected item
 * shows the marker and uses the accent colour, and an unselected one hides the marker and uses
 * grey text.
 */
package com.welmenix.sursoft.module.mine.language;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;

public class LanguateAdapter extends MyAdapter<LanguageItem> {

    public LanguateAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        /**
         * Java runs field initialisers after the super constructor call, which receives the row
         * layout, so these lookups happen after that call.
         */
        private TextView nameLabel = (TextView) findViewById(R.id.nameLabel);
        private TextView tagImageView = (TextView) findViewById(R.id.tagImageView);

        private ViewHolder() {
            super(R.layout.item_choose_list);
            // The font is loaded from assets each time a holder is created, not each time a row is
            // bound.
            Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
            tagImageView.setTypeface(mTypeface);
            // This character is a glyph in the icon font, so it only shows correctly with the
            // typeface set above.
            tagImageView.setText("\uE6A4");
            tagImageView.setTextSize(12);
            tagImageView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        }

        @Override
        public void onBindView(int position) {
            LanguageItem commentItem = getItem(position);
            nameLabel.setText(commentItem.getContent());
            if (commentItem.isSelected()) {
                tagImageView.setVisibility(View.VISIBLE);
                nameLabel.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            } else {
                // INVISIBLE keeps the marker's space, so row layout stays the same whether or not
                // the row is selected.
                tagImageView.setVisibility(View.INVISIBLE);
                nameLabel.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
