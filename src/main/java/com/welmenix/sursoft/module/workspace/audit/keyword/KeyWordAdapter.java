/*
 * Renders each KeywordBean as a row showing its word, a label marking it as default or custom, and
 * approve/cancel buttons for entries in state 2. Button taps are not handled in the adapter; they
 * are forwarded through the Cilck callback with the row position and a tag of "ok" or "cancel",
 * and the activity turns them into audit requests.
 */
package com.welmenix.sursoft.module.workspace.audit.keyword;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.KeywordBean;

/**
 * 关键词审核列表
 */
public class KeyWordAdapter extends MyAdapter<KeywordBean> {
    public KeyWordAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Inflates item_keyword_audit and keeps references to its four text views for reuse across
     * binds.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView nameLabel;
        private TextView agreeLabel;
        private TextView cancelLabel;
        private TextView statusLabel;

        private ViewHolder() {
            super(R.layout.item_keyword_audit);
            nameLabel = (TextView) findViewById(R.id.tvTitle);
            agreeLabel = (TextView) findViewById(R.id.tvOk);
            cancelLabel = (TextView) findViewById(R.id.tvCancel);
            statusLabel = (TextView) findViewById(R.id.tvType);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }

        @Override
        public void onBindView(int position) {
            KeywordBean keywordBean = getItem(position);
            // The label text and color depend only on the default flag: "默认" uses the accent
            // color, and "自定义" uses red.
            if (keywordBean.isIfDefault()) {
                statusLabel.setText("默认");
                statusLabel.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            } else {
                statusLabel.setText("自定义");
                statusLabel.setTextColor(getColor(R.color.red_for_text));
            }
            // The buttons are set to INVISIBLE rather than GONE, so rows keep the same layout
            // whether or not they can be audited.
            if (keywordBean.getState() == 2) {
                agreeLabel.setVisibility(View.VISIBLE);
                cancelLabel.setVisibility(View.VISIBLE);
            } else {
                agreeLabel.setVisibility(View.INVISIBLE);
                cancelLabel.setVisibility(View.INVISIBLE);
            }
            nameLabel.setText(keywordBean.getWord());
            // New listeners are set on every bind, so each one reports the position of the row as
            // last bound. Nothing happens until setItemCilck has provided a callback.
            agreeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(agreeLabel, position, "ok");
                    }
                }
            });
            cancelLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(cancelLabel, position, "cancel");
                    }
                }
            });
        }

    }

    /**
     * Replaces any earlier callback. Only one receiver gets the button taps.
     */
    public void setItemCilck(Cilck cikc) {
        cilck = cikc;
    }

    private Cilck cilck;

    public interface Cilck {
        void onSetCilck(View view, int position, String clickfrom);
    }
}
