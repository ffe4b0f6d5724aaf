// Stand-in for IndexableRecyclerView's IndexableHeaderAdapter: fixed rows shown above the indexed items, with their own index key.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class IndexableHeaderAdapter<T> {

    final String index;
    final String indexTitle;
    final List<T> datas;
    OnItemHeaderClickListener<T> headerClickListener;

    /** index: the key in the side index bar; indexTitle: the title row above the rows, none when null. */
    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas;
    }

    /** View type of these rows, unique among the layout's header adapters. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemHeaderClickListener(OnItemHeaderClickListener<T> listener) {
        this.headerClickListener = listener;
    }

    public interface OnItemHeaderClickListener<T> {

        /** currentPosition: the row in the layout. */
        void onItemClick(View v, int currentPosition, T entity);
    }
}
