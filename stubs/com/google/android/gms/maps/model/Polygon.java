// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

import java.util.List;

public class Polygon
{
	public final PolygonOptions options;
	private final List<Object> _map;

	public Polygon( List<Object> map, PolygonOptions options )
	{
		_map = map;
		this.options = options;
	}

	public void remove() { _map.remove( this ); }
}
