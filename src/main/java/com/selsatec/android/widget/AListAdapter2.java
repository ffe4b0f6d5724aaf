package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an {@link ArrayList}. The list comes from {@link #createListData()} when
 * the adapter is built, or later from {@link #setListData(ArrayList)}.
 */
public abstract class AListAdapter2<T> extends BaseAdapter
{
	protected Activity context;
	protected LayoutInflater layoutInflater;
	/** The row layout; -1 when the subclass picks layouts itself. */
	protected int itemResId;
	protected ArrayList<T> listData;

	public AListAdapter2(Activity context, int itemResId)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.itemResId = itemResId;
		this.listData = createListData();
	}

	protected ArrayList<T> createListData()
	{
		return new ArrayList<T>();
	}

	public ArrayList<T> getListData()
	{
		return listData;
	}

	public void setListData(ArrayList<T> listData)
	{
		this.listData = listData;
	}

	public Activity getContext()
	{
		return context;
	}

	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public boolean checkIndexValid(int index)
	{
		return index >= 0 && index < getCount();
	}

	/**
	 * Removes the row at index and refreshes the list.
	 */
	public void removeItem(int index)
	{
		if(checkIndexValid(index))
		{
			listData.remove(index);
			notifyDataSetChanged();
		}
	}
}
