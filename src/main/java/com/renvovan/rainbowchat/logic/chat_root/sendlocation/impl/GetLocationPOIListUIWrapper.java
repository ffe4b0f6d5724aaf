package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.welmenix.schoolunite.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationOnItemClickLisenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The place list of a location screen: the rows (one of them selected), a progress indicator while
 * a search runs, and a hint text instead of the list when there is nothing to show. The activity's
 * layout holds the ids chatting_get_location_activity_poiList, _progress and _hint.
 */
public abstract class GetLocationPOIListUIWrapper
{
	public enum ContentType
	{
		data, progress
	}

	private final RecyclerView poiList;
	private final ProgressBar progress;
	private final TextView hint;
	private final List<PoiItem> listDatas = new ArrayList<>();
	protected AddressListAdapter mAddressListAdapter;

	public GetLocationPOIListUIWrapper(Activity activity)
	{
		poiList = activity.findViewById(R.id.chatting_get_location_activity_poiList);
		progress = activity.findViewById(R.id.chatting_get_location_activity_progress);
		hint = activity.findViewById(R.id.chatting_get_location_activity_hint);
		mAddressListAdapter = new AddressListAdapter();
		poiList.setLayoutManager(new LinearLayoutManager(activity));
		poiList.setAdapter(mAddressListAdapter);
	}

	/** Called each time the selected row has been set. */
	protected abstract void afterAdapterSetSelectPosition();

	public void showContent(ContentType type)
	{
		poiList.setVisibility(type == ContentType.data ? View.VISIBLE : View.GONE);
		progress.setVisibility(type == ContentType.progress ? View.VISIBLE : View.GONE);
		hint.setVisibility(View.GONE);
	}

	public void showHintContent(String content)
	{
		poiList.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		hint.setVisibility(View.VISIBLE);
		hint.setText(content);
	}

	/** The rows shown; change them in place, then call {@link #notifyDataSetChanged()}. */
	public List<PoiItem> getListDatas()
	{
		return listDatas;
	}

	public AddressListAdapter getAddressListAdapter()
	{
		return mAddressListAdapter;
	}

	public void notifyDataSetChanged()
	{
		mAddressListAdapter.notifyDataSetChanged();
	}

	public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private int selectPosition = -1;
		private LocationOnItemClickLisenter onItemClickLisenter;

		/** Selects the row; a position with no row selects nothing. */
		public void setSelectPosition(int position)
		{
			selectPosition = position >= 0 && position < listDatas.size() ? position : -1;
			notifyDataSetChanged();
			afterAdapterSetSelectPosition();
		}

		/** @return the selected row, or -1 for none */
		public int getSelectPositon()
		{
			return selectPosition;
		}

		/** @return the selected place, or null when no row is selected */
		public LocationMeta getSelectedItem()
		{
			if(selectPosition < 0)
				return null;
			PoiItem p = listDatas.get(selectPosition);
			return new LocationMeta(p.getTitle(), content(p), p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude());
		}

		public void setOnItemClickLisenter(LocationOnItemClickLisenter onItemClickLisenter)
		{
			this.onItemClickLisenter = onItemClickLisenter;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.chatting_get_location_poi_item, parent, false)) {};
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int position = holder.getAdapterPosition();
					setSelectPosition(position);
					if(onItemClickLisenter != null)
						onItemClickLisenter.onItemClick(position);
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			PoiItem p = listDatas.get(position);
			((TextView) holder.itemView.findViewById(R.id.chatting_get_location_poi_item_title)).setText(p.getTitle());
			((TextView) holder.itemView.findViewById(R.id.chatting_get_location_poi_item_content)).setText(content(p));
			holder.itemView.findViewById(R.id.chatting_get_location_poi_item_selected)
					.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public int getItemCount()
		{
			return listDatas.size();
		}
	}

	/** The address line of a place: the full address of a fix or geocode, else the POI's snippet. */
	private static String content(PoiItem p)
	{
		return p instanceof GetLocationPOIEntity ? ((GetLocationPOIEntity) p).getContentForShow() : p.getSnippet();
	}
}
