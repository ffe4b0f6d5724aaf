// Stand-in for IndexableRecyclerView's IndexableAdapter: makes and binds the letter titles and the item rows of an IndexableLayout.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    List<T> datas = new ArrayList<>();
    OnItemContentClickListener<T> contentClickListener;
    /** Set by the IndexableLayout showing this adapter: rebuilds its rows. */
    Runnable onChanged;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** The items to show; the layout sorts and groups them by index letter. */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    public interface OnItemContentClickListener<T> {

        /** originalPosition: in the list given to setDatas; currentPosition: the row in the layout. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
