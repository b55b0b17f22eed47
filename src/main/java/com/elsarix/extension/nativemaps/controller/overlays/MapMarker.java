/*
 * Plain data for one marker, read by NativeMapsFragment.addMarker. colour is used only when no
 * icon image is set, and title and info only when infoWindowEnabled is true.
 */
package com.elsarix.extension.nativemaps.controller.overlays;

import com.google.android.gms.maps.model.LatLng;

public class MapMarker
{
	public int id;
	public int colour;
	public String title;
	public String info;
	public boolean draggable;
	public boolean infoWindowEnabled;
	public boolean visible;
	public float zIndex;
	public LatLng position;
	public MapMarkerIcon icon;
}
