// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

/**
 * Fields are public here, but the Maps SDK class reads them back only through getters such as
 * getRadius().
 */
public class CircleOptions
{
	public LatLng center;
	public double radius;
	public float strokeWidth = 10;
	public int strokeColor = 0xff000000;
	public int fillColor;
	public float zIndex;
	public boolean visible = true;

	public CircleOptions center( LatLng center ) { this.center = center; return this; }
	public CircleOptions radius( double radius ) { this.radius = radius; return this; }
	public CircleOptions strokeWidth( float width ) { strokeWidth = width; return this; }
	public CircleOptions strokeColor( int color ) { strokeColor = color; return this; }
	public CircleOptions fillColor( int color ) { fillColor = color; return this; }
	public CircleOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public CircleOptions visible( boolean visible ) { this.visible = visible; return this; }
}
