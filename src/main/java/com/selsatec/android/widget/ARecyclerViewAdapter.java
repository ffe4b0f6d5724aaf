/*
 * Keeps rows in listData, which comes from createListData at construction or from setListData
 * later; a null list counts as zero rows. The constructor registers an observer on the adapter
 * itself, so each full notifyDataSetChanged reaches dataSetChanged. Item-range notifications do
 * not reach it, because only onChanged() is overridden. Subclasses create their own holders and
 * get the row click wiring only by calling super.onBindViewHolder.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A {@link RecyclerView} adapter over an {@link ArrayList}, like {@link AListAdapter2}. Every
 * notifyDataSetChanged() also calls {@link #dataSetChanged()}.
 */
public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected Activity context;
	protected LayoutInflater layoutInflater;
	protected int itemResId;
	protected ArrayList<T> listData;
	private OnItemClickListener onItemClickListener;

	public ARecyclerViewAdapter(Activity context, int itemResId, OnItemClickListener onItemClickListener)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.itemResId = itemResId;
		this.onItemClickListener = onItemClickListener;
		// createListData runs inside this constructor, so an override runs before the subclass's
		// own fields are set.
		this.listData = createListData();
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
		{
			@Override
			public void onChanged()
			{
				dataSetChanged();
			}
		});
	}

	protected ArrayList<T> createListData()
	{
		return new ArrayList<T>();
	}

	/** Called after every notifyDataSetChanged(). */
	protected void dataSetChanged()
	{
	}

	public ArrayList<T> getListData()
	{
		return listData;
	}

	public void setListData(ArrayList<T> listData)
	{
		// Replacing the list sends no notification; call notifyDataSetChanged afterwards.
		this.listData = listData;
	}

	@Override
	public int getItemCount()
	{
		return listData == null ? 0 : listData.size();
	}

	/**
	 * Hooks the row up to the item click listener, if there is one.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		if(onItemClickListener != null)
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the one captured at bind time. After an insert or removal that
					// does not rebind the row, the click reports the old index.
					onItemClickListener.onItemClick(v, position);
				}
			});
	}

	public interface OnItemClickListener
	{
		void onItemClick(View view, int position);
	}
}
