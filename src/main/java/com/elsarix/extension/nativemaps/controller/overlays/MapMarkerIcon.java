/*
 * Describes a custom marker image. A positive pixelScale other than 1 resizes the image, and
 * centerOffset moves the anchor away from the centre.
 */
package com.elsarix.extension.nativemaps.controller.overlays;

import android.graphics.Bitmap;
import android.graphics.Point;

public class MapMarkerIcon
{
	public String id;
	public double pixelScale;
	public Bitmap image;
	/**
	 * Where the marker's position lies in the image, in pixels from the image's centre.
	 */
	public Point centerOffset;
}
