/*
 * Plain data for a line overlay. A non-empty encodedPath takes precedence over points, and width
 * and zIndex are narrowed to float when the line is added.
 */
package com.elsarix.extension.nativemaps.controller.overlays;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Polyline
{
	public int id;
	public int colour;
	public double width;
	public double zIndex;
	public boolean visible;
	public boolean geodesic;
	public String encodedPath;
	public ArrayList<LatLng> points;
}
