/*
 * Shows each POI as an item_address row, with its title in tvName and its snippet in tvDetail.
 */
package com.welmenix.sursoft.module.org.address;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;

public class SelectAddressAdapter extends MyAdapter<PoiItem> {
    public SelectAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        /**
         * Field initialisers run after the super constructor has received the item layout, so
         * these lookups happen after it is set.
         */
        private TextView tvName = (TextView)findViewById(R.id.tvName);
        private TextView tvDetail = (TextView)findViewById(R.id.tvDetail);

        private ViewHolder() {
            super(R.layout.item_address);
        }

        @Override
        public void onBindView(int position) {
            // Reads the item at this row's position in the adapter's data.
            final PoiItem item = getItem(position);
            tvName.setText(item.getTitle());
            tvDetail.setText(item.getSnippet());
        }
    }

}
