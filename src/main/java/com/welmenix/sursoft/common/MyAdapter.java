/*
 * Backs a list view with one list kept by reference: setData swaps it in and refreshes, while the
 * count and getItem read it.
 */
package com.welmenix.sursoft.common;

import android.content.Context;

import com.welmenix.base.BaseAdapter;

import java.util.List;

/**
 *    desc   : 数据列表适配器，持有调用方传入的列表（不复制）
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private List<T> mDataSet;

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list, before any setData, counts as zero rows.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据并刷新
     */
    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        // Unlike getItemCount, this throws while the list is null.
        return mDataSet.get(position);
    }
}
