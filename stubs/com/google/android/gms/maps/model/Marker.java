// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
// A marker shows its info window only when it has a title.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker
{
	public final MarkerOptions options;
	public boolean infoWindowShown;
	private final List<Object> _map;

	public Marker( List<Object> map, MarkerOptions options )
	{
		_map = map;
		this.options = options;
	}

	public LatLng getPosition() { return options.position; }
	public void setVisible( boolean visible ) { options.visible = visible; }
	public void showInfoWindow() { infoWindowShown = options.title != null && options.visible; }
	public void hideInfoWindow() { infoWindowShown = false; }
	public void remove() { _map.remove( this ); }
}
