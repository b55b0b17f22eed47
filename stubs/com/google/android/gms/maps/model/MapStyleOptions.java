// Stand-in for Google Play services' maps model (the map renderer is not on these machines).
package com.google.android.gms.maps.model;

public class MapStyleOptions
{
	public final String json;

	public MapStyleOptions( String json )
	{
		this.json = json;
	}
}
