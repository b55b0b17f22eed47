/*
 * Construction adds a NativeMapsFragment on top of the activity's content view and asks for the
 * map asynchronously. Until onMapReady stores the map, the setters return false and the
 * projections return null. The fragment is also kept in a static field, so overlay code can reach
 * it through getMapFragment. Each construction overwrites that field with the newest fragment.
 * Capture draws the fragment's view, not the map object, so it depends only on the view being laid
 * out.
 */
package com.elsarix.extension.nativemaps.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.nio.ByteBuffer;

/**
 * Creates the map fragment over the AIR activity's content and applies the map settings.
 */
public class NativeMapsController implements OnMapReadyCallback
{
	/**
	 * Shared by all instances. It holds the fragment from the most recent construction.
	 */
	private static NativeMapsFragment _mapFragment;

	private NativeMapsContext _context;
	/**
	 * Null until onMapReady and again after dispose. Each setter checks it before use.
	 */
	private GoogleMap _map;


	public NativeMapsController( NativeMapsContext context )
	{
		_context = context;
		_mapFragment = new NativeMapsFragment();
		_context.getActivity().getFragmentManager().beginTransaction()
				.add( android.R.id.content, _mapFragment ).commit();
		_mapFragment.getMapAsync( this );
	}


	public static NativeMapsFragment getMapFragment()
	{
		return _mapFragment;
	}


	@Override
	public void onMapReady( GoogleMap map )
	{
		_map = map;
	}


	public boolean isMapReady()
	{
		return _map != null;
	}


	public void dispose()
	{
		_context.getActivity().getFragmentManager().beginTransaction().remove( _mapFragment ).commit();
		// Dropping the map makes isMapReady false and turns the setters into no-ops that return
		// false.
		_map = null;
	}


	public boolean setMapType( int type )
	{
		if (_map == null) return false;
		_map.setMapType( type );
		return true;
	}


	public boolean setMapStyle( String json )
	{
		// A null json clears any style. The result is false when there is no map or when the map
		// does not apply the style.
		return _map != null && _map.setMapStyle( json == null ? null : new MapStyleOptions( json ) );
	}


	public boolean showBuildings( boolean show )
	{
		if (_map == null) return false;
		_map.setBuildingsEnabled( show );
		return true;
	}


	public boolean showUserLocation( boolean show )
	{
		try
		{
			_map.setMyLocationEnabled( show );
			return true;
		}
		catch (Exception e)
		{
			// No map yet, or no location permission.
			Errors.handleException( e );
			return false;
		}
	}


	/**
	 * Writes the map view's pixels, row after row, into the BitmapData's buffer as ARGB values.
	 */
	public boolean getCapturedBitmap( ByteBuffer buffer )
	{
		View view = _mapFragment.getView();
		// A view that is not laid out has zero size, and creating a bitmap from zero dimensions
		// would throw, so the method returns false first.
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return false;

		Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
		view.draw( new Canvas( bitmap ) );
		// getPixels fills the array with one ARGB int per pixel, row by row, with a stride of the
		// bitmap width.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels( pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		// The count is capped by the space left in the buffer, so a small buffer receives only the
		// first rows. For example, a 100×50 view has 5000 pixels. A 16000-byte buffer takes 4000
		// of them, which is the first 40 rows.
		buffer.asIntBuffer().put( pixels, 0, Math.min( pixels.length, buffer.remaining() / 4 ) );
		// The pixels are already copied, so recycling frees the bitmap's memory at once.
		bitmap.recycle();
		return true;
	}


	public Point projection_toScreenLocation( LatLng latLng )
	{
		// Returns null before the map is ready, so callers must check for null.
		return _map == null ? null : _map.getProjection().toScreenLocation( latLng );
	}


	public LatLng projection_fromScreenLocation( Point point )
	{
		// Returns null before the map is ready, just like the opposite conversion.
		return _map == null ? null : _map.getProjection().fromScreenLocation( point );
	}
}
