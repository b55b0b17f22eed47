// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

/**
 * Fields are public here, but the Maps SDK class reads them back only through getters such as
 * getPosition() and getTitle().
 */
public class MarkerOptions
{
	public LatLng position;
	public String title;
	public String snippet;
	public boolean draggable;
	public boolean visible = true;
	public float zIndex;
	public BitmapDescriptor icon;
	public float anchorU = 0.5f;
	public float anchorV = 1f;

	public MarkerOptions position( LatLng position ) { this.position = position; return this; }
	public MarkerOptions title( String title ) { this.title = title; return this; }
	public MarkerOptions snippet( String snippet ) { this.snippet = snippet; return this; }
	public MarkerOptions draggable( boolean draggable ) { this.draggable = draggable; return this; }
	public MarkerOptions visible( boolean visible ) { this.visible = visible; return this; }
	public MarkerOptions zIndex( float zIndex ) { this.zIndex = zIndex; return this; }
	public MarkerOptions icon( BitmapDescriptor icon ) { this.icon = icon; return this; }
	public MarkerOptions anchor( float u, float v ) { anchorU = u; anchorV = v; return this; }
}
