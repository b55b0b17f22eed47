// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
// A marker icon: a bitmap, or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor
{
	public final Bitmap bitmap;
	public final float hue;

	BitmapDescriptor( Bitmap bitmap, float hue )
	{
		this.bitmap = bitmap;
		this.hue = hue;
	}
}
