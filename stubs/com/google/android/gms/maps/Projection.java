// Stand-in for Google Play services' Projection (the map renderer is not on these machines): a fixed
// equirectangular projection of the whole world, 100 pixels a degree, (0, 0) at 90N 180W.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Ignores the camera, unlike the Maps SDK, whose projection follows the visible map region.
 */
public class Projection
{
	private static final double PIXELS_PER_DEGREE = 100;

	public Point toScreenLocation( LatLng location )
	{
		return new Point( (int) Math.round( (location.longitude + 180) * PIXELS_PER_DEGREE ),
				(int) Math.round( (90 - location.latitude) * PIXELS_PER_DEGREE ) );
	}

	public LatLng fromScreenLocation( Point point )
	{
		return new LatLng( 90 - point.y / PIXELS_PER_DEGREE, point.x / PIXELS_PER_DEGREE - 180 );
	}
}
