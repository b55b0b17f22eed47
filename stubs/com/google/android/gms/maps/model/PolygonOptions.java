// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields and point lists are public here, but the Maps SDK class reads them back only through
 * getters such as getPoints() and getHoles().
 */
public class PolygonOptions
{
	public final List<LatLng> points = new ArrayList<>();
	public final List<List<LatLng>> holes = new ArrayList<>();
	public int strokeColor = 0xff000000;
	public float strokeWidth = 10;
	public int fillColor;
	public float zIndex;
	public boolean visible = true;
	public boolean geodesic;

	public PolygonOptions addAll( Iterable<LatLng> points ) { for (LatLng p : points) this.points.add( p ); return this; }
	public PolygonOptions addHole( Iterable<LatLng> points ) { List<LatLng> hole = new ArrayList<>(); for (LatLng p : points) hole.add( p ); holes.add( hole ); return this; }
	public PolygonOptions strokeColor( int color ) { strokeColor = color; return this; }
	public PolygonOptions strokeWidth( float width ) { strokeWidth = width; return this; }
	public PolygonOptions fillColor( int color ) { fillColor = color; return this; }
	public PolygonOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public PolygonOptions visible( boolean visible ) { this.visible = visible; return this; }
	public PolygonOptions geodesic( boolean geodesic ) { this.geodesic = geodesic; return this; }
}
