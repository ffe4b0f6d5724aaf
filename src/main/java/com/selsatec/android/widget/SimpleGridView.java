package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A view holding a grid of items, each a text and an icon; a click on an item runs its
 * {@link DefaultItemAction}.
 */
public abstract class SimpleGridView extends LinearLayout
{
	private DefaultListAdapter gridViewAdapter;

	/**
	 * @param gridLayoutResId layout holding the grid, inflated into this view
	 * @param gridViewId id of the {@link GridView} in it
	 * @param itemLayoutResId layout of one item
	 * @param itemTextViewId id of the item's text view
	 * @param itemImageViewId id of the item's icon view
	 */
	public SimpleGridView(Activity context, int gridLayoutResId, int gridViewId, int itemLayoutResId
			, int itemTextViewId, int itemImageViewId, ArrayList<DefaultElementDTO> listDatas)
	{
		super(context);
		inflate(context, gridLayoutResId, this);
		GridView gv = (GridView) findViewById(gridViewId);
		gridViewAdapter = createListAdapter(context, itemLayoutResId, itemTextViewId, itemImageViewId, listDatas);
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				DefaultItemAction action = gridViewAdapter.getItem(position).action;
				if(action != null)
					action.actionPerformed(action.extraData);
			}
		});
	}

	protected DefaultListAdapter createListAdapter(Activity context, int itemLayoutResId
			, int itemTextViewId, int itemImageViewId, ArrayList<DefaultElementDTO> listDatas)
	{
		DefaultListAdapter a = new DefaultListAdapter(context, itemLayoutResId, itemTextViewId, itemImageViewId);
		a.setListData(listDatas);
		return a;
	}

	public DefaultListAdapter getGridViewAdapter()
	{
		return gridViewAdapter;
	}

	/** One grid item. */
	public static class DefaultElementDTO
	{
		private DefaultItemAction action;
		private String text;
		private Drawable icon;

		public DefaultElementDTO(DefaultItemAction action, String text, Drawable icon)
		{
			this.action = action;
			this.text = text;
			this.icon = icon;
		}

		/**
		 * @return the extra data of the item's action, which identifies the item
		 */
		public Object get__ident__()
		{
			return action == null ? null : action.extraData;
		}
	}

	/** What a click on an item does; it is given the extra data it was built with. */
	public static abstract class DefaultItemAction
	{
		private Object extraData;

		public DefaultItemAction(Object extraData)
		{
			this.extraData = extraData;
		}

		public abstract void actionPerformed(Object extraData);
	}

	/** Shows each item's text and icon in the item layout. */
	public static class DefaultListAdapter extends AListAdapter2<DefaultElementDTO>
	{
		protected int maingridviewitem_text_view_id;
		protected int maingridviewitem_image_view_id;

		public DefaultListAdapter(Activity context, int itemLayoutResId, int itemTextViewId, int itemImageViewId)
		{
			super(context, itemLayoutResId);
			this.maingridviewitem_text_view_id = itemTextViewId;
			this.maingridviewitem_image_view_id = itemImageViewId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
				convertView = layoutInflater.inflate(itemResId, parent, false);
			DefaultElementDTO e = listData.get(position);
			((TextView) convertView.findViewById(maingridviewitem_text_view_id)).setText(e.text);
			((ImageView) convertView.findViewById(maingridviewitem_image_view_id)).setImageDrawable(e.icon);
			return convertView;
		}
	}
}
