// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public here, but the Maps SDK class reads them back only through getters such as
 * getPoints().
 */
public class PolylineOptions
{
	public final List<LatLng> points = new ArrayList<>();
	public int color = 0xff000000;
	public float width = 10;
	public float zIndex;
	public boolean visible = true;
	public boolean geodesic;

	public PolylineOptions addAll( Iterable<LatLng> points ) { for (LatLng p : points) this.points.add( p ); return this; }
	public PolylineOptions color( int color ) { this.color = color; return this; }
	public PolylineOptions width( float width ) { this.width = width; return this; }
	public PolylineOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public PolylineOptions visible( boolean visible ) { this.visible = visible; return this; }
	public PolylineOptions geodesic( boolean geodesic ) { this.geodesic = geodesic; return this; }
}
