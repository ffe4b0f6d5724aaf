package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * A place made from a location fix or a reverse geocode rather than found by a POI search; it
 * carries the full address shown under its title in the place list.
 */
public class GetLocationPOIEntity extends PoiItem
{
	private String contentForShow;

	public GetLocationPOIEntity(String id, LatLonPoint point, String title, String snippet)
	{
		super(id, point, title, snippet);
	}

	public String getContentForShow()
	{
		return contentForShow;
	}

	public void setContentForShow(String contentForShow)
	{
		this.contentForShow = contentForShow;
	}
}
