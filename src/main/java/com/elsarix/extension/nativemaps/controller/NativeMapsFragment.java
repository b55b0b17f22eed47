/*
 * A MapFragment that records every overlay it adds in tables keyed by caller-chosen ids, so later
 * calls can update, hide or remove one overlay. Adding under an id already in use first removes
 * the old overlay, so each id names at most one overlay of its kind. Ids are kept per kind, so a
 * marker and a circle may share one. clearMap empties the map and all four tables together, which
 * keeps them in step. The fragment receives its own GoogleMap through onMapReady, and the add,
 * projection and clear methods dereference it.
 */
package com.elsarix.extension.nativemaps.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.elsarix.extension.nativemaps.controller.overlays.MapMarker;
import com.elsarix.extension.nativemaps.controller.overlays.MapMarkerIcon;
import com.elsarix.extension.nativemaps.controller.overlays.Polygon;
import com.elsarix.extension.nativemaps.controller.overlays.Polyline;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map view. Keeps the overlays on the map under the ids the caller gives them.
 */
public class NativeMapsFragment extends MapFragment implements OnMapReadyCallback
{
	/**
	 * Set only by onMapReady. The add methods, getScreenPositionOfMarker and clearMap use it
	 * without checking, so they must run after the map is ready.
	 */
	private GoogleMap _map;

	/**
	 * Live overlays by id. An entry is removed whenever its overlay is removed, so a lookup miss
	 * means the id is unknown.
	 */
	private final Map<Integer, Marker> _markers = new HashMap<>();
	private final Map<Integer, Circle> _circles = new HashMap<>();
	private final Map<Integer, com.google.android.gms.maps.model.Polygon> _polygons = new HashMap<>();
	private final Map<Integer, com.google.android.gms.maps.model.Polyline> _polylines = new HashMap<>();


	public NativeMapsFragment()
	{
		// The fragment requests its own map here, separately from the controller's request.
		getMapAsync( this );
	}


	@Override
	public void onMapReady( GoogleMap map )
	{
		_map = map;
	}


	//
	//	MARKERS
	//

	public int addMarker( MapMarker marker )
	{
		// Replacing any marker with the same id is what lets updateMarker rebuild a marker by
		// calling this method.
		removeMarker( marker.id );

		MarkerOptions options = new MarkerOptions()
				.position( marker.position )
				.draggable( marker.draggable )
				.visible( marker.visible )
				.zIndex( marker.zIndex );
		// A marker without a title shows no info window.
		if (marker.infoWindowEnabled)
		{
			options.title( marker.title ).snippet( marker.info );
		}
		if (marker.icon != null && marker.icon.image != null)
		{
			MapMarkerIcon icon = marker.icon;
			Bitmap image = icon.image;
			// The image is scaled only when pixelScale is positive and not 1. Zero or a negative
			// value leaves it as it is. A 40×20 image at 1.5 becomes 60×30. At 0.01 both sides
			// round to 0 or near it and are clamped to 1×1.
			if (icon.pixelScale > 0 && icon.pixelScale != 1)
			{
				image = Bitmap.createScaledBitmap( image,
						Math.max( 1, (int) Math.round( image.getWidth() * icon.pixelScale ) ),
						Math.max( 1, (int) Math.round( image.getHeight() * icon.pixelScale ) ), true );
			}
			options.icon( BitmapDescriptorFactory.fromBitmap( image ) );
			if (icon.centerOffset != null)
			{
				// The fractions use the unscaled image's size, so the offset is in unscaled
				// pixels, and the ratio survives scaling. An offset of (0, 10) on a 40×40 image
				// gives an anchor of (0.5, 0.75), which is 10 pixels below the centre.
				options.anchor( 0.5f + (float) icon.centerOffset.x / icon.image.getWidth(),
						0.5f + (float) icon.centerOffset.y / icon.image.getHeight() );
			}
		}
		else
		{
			float[] hsv = new float[3];
			// Without a usable icon, only the hue of colour is kept. Saturation, value and alpha
			// are dropped, because the default marker takes only a hue.
			Color.colorToHSV( marker.colour, hsv );
			options.icon( BitmapDescriptorFactory.defaultMarker( hsv[0] ) );
		}

		// The map object is stored under the caller's id, and that same id is returned.
		_markers.put( marker.id, _map.addMarker( options ) );
		return marker.id;
	}


	public void updateMarker( MapMarker marker )
	{
		// An unknown id is ignored, so updating never creates a marker.
		if (_markers.containsKey( marker.id )) addMarker( marker );
	}


	public void removeMarker( int id )
	{
		// The entry leaves the table before the marker leaves the map. An unknown id does nothing.
		Marker marker = _markers.remove( id );
		if (marker != null) marker.remove();
	}


	public void showMarker( int id, boolean show )
	{
		Marker marker = _markers.get( id );
		// An unknown id is ignored without error.
		if (marker != null) marker.setVisible( show );
	}


	public void showInfoWindow( int id, boolean show )
	{
		Marker marker = _markers.get( id );
		if (marker == null) return;
		if (show) marker.showInfoWindow();
		else marker.hideInfoWindow();
	}


	public Point getScreenPositionOfMarker( int id )
	{
		Marker marker = _markers.get( id );
		// Returns null for an unknown id. Otherwise the point is computed for the current camera
		// position.
		return marker == null ? null : _map.getProjection().toScreenLocation( marker.getPosition() );
	}


	//
	//	POLYGONS AND POLYLINES
	//

	public int addPolygon( Polygon polygon )
	{
		// Replacing any polygon with this id keeps one polygon per id.
		removePolygon( polygon.id );

		// pointsOf accepts a Polygon because Polygon extends Polyline, so an encoded path applies
		// to the outline too.
		PolygonOptions options = new PolygonOptions()
				.addAll( pointsOf( polygon ) )
				.strokeColor( polygon.colour )
				.strokeWidth( (float) polygon.width )
				.fillColor( polygon.fillColour )
				.zIndex( (float) polygon.zIndex )
				.visible( polygon.visible )
				.geodesic( polygon.geodesic );
		// Each hole contributes only its points, encoded or listed. Its colours, flags and nested
		// holes are ignored.
		for (Polygon hole : polygon.holes)
		{
			options.addHole( pointsOf( hole ) );
		}

		_polygons.put( polygon.id, _map.addPolygon( options ) );
		return polygon.id;
	}


	public boolean removePolygon( int id )
	{
		// Returns false for an unknown id, so callers can tell whether anything was removed.
		com.google.android.gms.maps.model.Polygon polygon = _polygons.remove( id );
		if (polygon == null) return false;
		polygon.remove();
		return true;
	}


	public int addPolyline( Polyline polyline )
	{
		// Replacing any polyline with this id keeps one polyline per id.
		removePolyline( polyline.id );

		PolylineOptions options = new PolylineOptions()
				.addAll( pointsOf( polyline ) )
				.color( polyline.colour )
				.width( (float) polyline.width )
				.zIndex( (float) polyline.zIndex )
				.visible( polyline.visible )
				.geodesic( polyline.geodesic );

		_polylines.put( polyline.id, _map.addPolyline( options ) );
		return polyline.id;
	}


	public boolean removePolyline( int id )
	{
		// Returns false when the id is not in the table, so callers can tell whether anything was
		// removed.
		com.google.android.gms.maps.model.Polyline polyline = _polylines.remove( id );
		if (polyline == null) return false;
		polyline.remove();
		return true;
	}


	/**
	 * A non-empty encoded path gives the points; otherwise the listed points do.
	 */
	private List<LatLng> pointsOf( Polyline line )
	{
		if (line.encodedPath != null && line.encodedPath.length() > 0)
		{
			// The string is decoded in the polyline encoding format into its list of points.
			return PolyUtil.decode( line.encodedPath );
		}
		return line.points;
	}


	//
	//	CIRCLES
	//

	public int addCircleOverlay( int id, LatLng centre, float radius, float strokeWidth, int strokeColour, int fillColour, float zIndex, boolean visible )
	{
		// Replacing any circle with this id keeps one circle per id. The radius is in metres.
		removeCircleOverlay( id );
		_circles.put( id, _map.addCircle( new CircleOptions()
				.center( centre )
				.radius( radius )
				.strokeWidth( strokeWidth )
				.strokeColor( strokeColour )
				.fillColor( fillColour )
				.zIndex( zIndex )
				.visible( visible ) ) );
		return id;
	}


	public void removeCircleOverlay( int id )
	{
		Circle circle = _circles.remove( id );
		if (circle != null) circle.remove();
	}


	public void clearMap()
	{
		// The map's clear removes every overlay at once. Clearing the tables afterwards stops old
		// ids from pointing at removed overlays.
		_map.clear();
		_markers.clear();
		_circles.clear();
		_polygons.clear();
		_polylines.clear();
	}
}
