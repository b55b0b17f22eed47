// Stand-in for Google Play services' GoogleMap (the map renderer is not on these machines): keeps its
// settings and the overlays added to it; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_HYBRID = 4;

	/** What is on the map now: Marker, Circle, Polygon and Polyline objects. */
	public final List<Object> overlays = new ArrayList<>();

	private int _mapType = 1;
	private String _style;
	private boolean _buildings = true;
	private boolean _myLocation = false;

	public void setMapType( int type )
	{
		if (type >= MAP_TYPE_NONE && type <= MAP_TYPE_HYBRID) _mapType = type;
	}

	/** False when the style is not a JSON array of styles; null clears the style. */
	public boolean setMapStyle( MapStyleOptions style )
	{
		try
		{
			if (style != null) new JSONArray( style.json );
			_style = style == null ? null : style.json;
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void setBuildingsEnabled( boolean enabled )
	{
		_buildings = enabled;
	}

	public void setMyLocationEnabled( boolean enabled )
	{
		// No location permission is checked, unlike Google Maps, which throws SecurityException
		// without one.
		_myLocation = enabled;
	}

	public Projection getProjection()
	{
		return new Projection();
	}

	public Marker addMarker( MarkerOptions options )
	{
		return add( new Marker( overlays, options ) );
	}

	public Circle addCircle( CircleOptions options )
	{
		return add( new Circle( overlays, options ) );
	}

	public Polygon addPolygon( PolygonOptions options )
	{
		return add( new Polygon( overlays, options ) );
	}

	public Polyline addPolyline( PolylineOptions options )
	{
		return add( new Polyline( overlays, options ) );
	}

	public void clear()
	{
		overlays.clear();
	}

	private <T> T add( T overlay )
	{
		overlays.add( overlay );
		return overlay;
	}
}
