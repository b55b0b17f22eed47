/*
 * Serves as the AIR context for the map extension. It owns at most one NativeMapsController at a
 * time, built lazily, and building it adds the map fragment to the activity. getFunctions forces
 * that build, so the map starts loading as soon as the runtime asks for the function table.
 * isReady lets handlers find out whether the map has arrived without building anything. dispose
 * removes the controller and its fragment, and the next controller() call starts again from
 * scratch.
 */
package com.elsarix.extension.nativemaps;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.functions.VDKFunction;
import com.elsarix.extension.nativemaps.functions.mapview.DrawMapToBitmapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetMapStyleFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetMapTypeFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ShowBuildingsFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ShowUserLocationFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.AddMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.AddPolygonFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.AddPolylineFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsAddCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsClearMapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsGetMarkerScreenPositionFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsHideInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemoveCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemoveMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsShowInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsShowMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.RemovePolygonFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.RemovePolylineFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.UpdateMarkerFunction;
import com.elsarix.extension.nativemaps.functions.projection.FromScreenLocationFunction;
import com.elsarix.extension.nativemaps.functions.projection.ToScreenLocationFunction;

import java.util.HashMap;
import java.util.Map;

public class NativeMapsContext extends FREContext
{
	/**
	 * Whether the developer key passed VDKFunction's check. Only VDKFunction sets it.
	 */
	public boolean v = false;

	/**
	 * Null before the first controller() call and after dispose. Each controller it holds has
	 * added its own fragment to the activity.
	 */
	private NativeMapsController _controller;


	public NativeMapsController controller()
	{
		// Building the controller has side effects: it adds a fragment and requests the map
		// asynchronously.
		if (_controller == null)
		{
			_controller = new NativeMapsController( this );
		}
		return _controller;
	}


	/**
	 * True once the map has been created and is ready.
	 */
	public boolean isReady()
	{
		// Reads the field directly instead of calling controller(), so asking about readiness
		// never creates a map. It is false both before creation and after dispose.
		return _controller != null && _controller.isMapReady();
	}


	/**
	 * The runtime calls this once, after binding the context to its activity, so the map is
	 * created here.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The return value is ignored, because only the side effect of creating the map is wanted
		// here.
		controller();

		// The keys are the names ActionScript passes to call. Renaming a key breaks callers that
		// use the old name.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "vdk", new VDKFunction() );

		// Map view settings, plus capture of the view into a bitmap.
		functions.put( "setMapType", new SetMapTypeFunction() );
		functions.put( "setMapStyle", new SetMapStyleFunction() );
		functions.put( "showBuildings", new ShowBuildingsFunction() );
		functions.put( "showUserLocation", new ShowUserLocationFunction() );
		functions.put( "drawMapToBitmap", new DrawMapToBitmapFunction() );

		// Overlay handlers. Markers, polygons, polylines and circles are each addressed by
		// caller-chosen ids.
		functions.put( "addMarker", new AddMarkerFunction() );
		functions.put( "updateMarker", new UpdateMarkerFunction() );
		functions.put( "removeMarker", new NativeMapsRemoveMarkerFunction() );
		functions.put( "showMarker", new NativeMapsShowMarkerFunction() );
		functions.put( "showInfoWindow", new NativeMapsShowInfoWindowFunction() );
		functions.put( "hideInfoWindow", new NativeMapsHideInfoWindowFunction() );
		functions.put( "getMarkerScreenPosition", new NativeMapsGetMarkerScreenPositionFunction() );
		functions.put( "addPolygon", new AddPolygonFunction() );
		functions.put( "removePolygon", new RemovePolygonFunction() );
		functions.put( "addPolyline", new AddPolylineFunction() );
		functions.put( "removePolyline", new RemovePolylineFunction() );
		functions.put( "addCircleOverlay", new NativeMapsAddCircleOverlayFunction() );
		functions.put( "removeCircleOverlay", new NativeMapsRemoveCircleOverlayFunction() );
		functions.put( "clearMap", new NativeMapsClearMapFunction() );

		// Conversions between geographic coordinates and screen points, which need a ready map.
		functions.put( "toScreenLocation", new ToScreenLocationFunction() );
		functions.put( "fromScreenLocation", new FromScreenLocationFunction() );

		return functions;
	}


	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			// The controller removes its fragment from the activity and drops its map reference.
			_controller.dispose();
			// After this, isReady is false, and a later controller() call builds a new fragment
			// and map.
			_controller = null;
		}
	}
}
