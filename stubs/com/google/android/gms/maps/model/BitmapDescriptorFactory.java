// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory
{
	public static BitmapDescriptor defaultMarker( float hue )
	{
		return new BitmapDescriptor( null, hue );
	}

	public static BitmapDescriptor fromBitmap( Bitmap image )
	{
		return new BitmapDescriptor( image, 0 );
	}
}
