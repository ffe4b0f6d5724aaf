// Stand-in for IndexableRecyclerView's IndexableLayout: a RecyclerView of header rows then A-Z (then #) groups, with a side index bar.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = Integer.MAX_VALUE, TYPE_CONTENT = Integer.MAX_VALUE - 1;
    // Title rows in this stub are plain rows that scroll away. The library can also pin the
    // current section's title at the top of the list (setStickyEnable), which this stub does not
    // do.
    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final TextView overlay;
    private final List<IndexableHeaderAdapter> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    /** Index key -> first row of its section, in index-bar order. */
    private final Map<String, Integer> sections = new LinkedHashMap<>();
    private IndexableAdapter adapter;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView);
        overlay = new TextView(context);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(32);
        overlay.setGravity(Gravity.CENTER);
        overlay.setVisibility(GONE);
        int size = dp(72);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
        setOverlayStyle_MaterialDesign(0xFF999999);
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        indexBar.setOnTouchListener((v, ev) -> {
            int n = indexBar.getChildCount();
            if (n == 0) {
                return false;
            }
            String key = ((TextView) indexBar.getChildAt(Math.min(n - 1, Math.max(0, (int) (ev.getY() * n / v.getHeight())))))
                    .getText().toString();
            int action = ev.getActionMasked();
            overlay.setText(key);
            overlay.setVisibility(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? GONE : VISIBLE);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(sections.get(key), 0);
            }
            return true;
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return rows.get(position).type;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = null;
                if (viewType == TYPE_TITLE) {
                    holder = adapter.onCreateTitleViewHolder(parent);
                } else if (viewType == TYPE_CONTENT) {
                    holder = adapter.onCreateContentViewHolder(parent);
                } else {
                    for (IndexableHeaderAdapter header : headers) {
                        if (holder == null && header.getItemViewType() == viewType) {
                            holder = header.onCreateContentViewHolder(parent);
                        }
                    }
                }
                RecyclerView.ViewHolder h = holder;
                holder.itemView.setOnClickListener(v -> {
                    int position = h.getBindingAdapterPosition();
                    Row row = position < 0 ? null : rows.get(position);
                    if (row == null || row.type == TYPE_TITLE) {
                        return;
                    }
                    if (row.header != null && row.header.headerClickListener != null) {
                        row.header.headerClickListener.onItemClick(v, position, row.item);
                    } else if (row.header == null && adapter.contentClickListener != null) {
                        adapter.contentClickListener.onItemClick(v, row.original, position, row.item);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Row row = rows.get(position);
                if (row.type == TYPE_TITLE) {
                    adapter.onBindTitleViewHolder(holder, (String) row.item);
                } else if (row.header != null) {
                    row.header.onBindContentViewHolder(holder, row.item);
                } else {
                    adapter.onBindContentViewHolder(holder, (IndexableEntity) row.item);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.onChanged = this::rebuild;
        rebuild();
    }

    /** Adds rows above the indexed items, after those of earlier header adapters. */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headers.add(headerAdapter);
        rebuild();
    }

    /** The letter bubble shown while the index bar is touched, in this ARGB colour. */
    public void setOverlayStyle_MaterialDesign(int color) {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(color);
        overlay.setBackground(bubble);
    }

    /** Rows: each header (title row when it has one, then its items), then the items by index letter A-Z then #. */
    private void rebuild() {
        rows.clear();
        sections.clear();
        for (IndexableHeaderAdapter header : headers) {
            sections.put(header.index, rows.size());
            if (header.indexTitle != null) {
                rows.add(new Row(TYPE_TITLE, header.indexTitle, null, -1));
            }
            for (Object item : header.datas) {
                rows.add(new Row(header.getItemViewType(), item, header, -1));
            }
        }
        List<IndexableEntity> datas = adapter == null || adapter.datas == null ? new ArrayList<>() : adapter.datas;
        Integer[] order = new Integer[datas.size()];
        String[] keys = new String[order.length];
        for (int i = 0; i < order.length; i++) {
            String field = datas.get(i).getFieldIndexBy() == null ? "" : datas.get(i).getFieldIndexBy().trim();
            // This stub uses the field's first character as its index letter and never calls
            // setFieldPinyinIndexBy, so a field that starts with a Chinese character lands in the
            // # group. The library indexes such fields by their pinyin initial.
            char first = field.isEmpty() ? '#' : Character.toUpperCase(field.charAt(0));
            // '~' sorts after 'Z', so the # group comes last.
            keys[i] = (first >= 'A' && first <= 'Z' ? first : '~') + field;
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(keys[a], keys[b]));
        for (int i : order) {
            String letter = keys[i].charAt(0) == '~' ? "#" : keys[i].substring(0, 1);
            if (!sections.containsKey(letter)) {
                sections.put(letter, rows.size());
                rows.add(new Row(TYPE_TITLE, letter, null, -1));
            }
            rows.add(new Row(TYPE_CONTENT, datas.get(i), null, i));
        }
        indexBar.removeAllViews();
        for (String key : sections.keySet()) {
            TextView text = new TextView(getContext());
            text.setText(key);
            text.setTextSize(11);
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(6), dp(1), dp(6), dp(1));
            indexBar.addView(text);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static class Row {

        final int type;
        /** The item, or the title text of a title row. */
        final Object item;
        final IndexableHeaderAdapter header;
        /** Position in the adapter's data list; -1 for header and title rows. */
        final int original;

        Row(int type, Object item, IndexableHeaderAdapter header, int original) {
            this.type = type;
            this.item = item;
            this.header = header;
            this.original = original;
        }
    }
}
