// Stand-in for Google Play services' OnMapReadyCallback (the map renderer is not on these machines).
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
	void onMapReady( GoogleMap map );
}
