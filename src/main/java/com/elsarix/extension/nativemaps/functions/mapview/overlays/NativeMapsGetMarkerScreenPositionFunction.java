/*
 * Looks up a marker's screen position by id and returns it as a plain ActionScript object with x
 * and y properties. Any exception, including one caused by a null Point from the fragment, is
 * logged and the call returns null instead of a partly filled object.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.graphics.Point;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

public class NativeMapsGetMarkerScreenPositionFunction implements FREFunction
{
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsGetMarkerScreenPosition";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i(TAG, "call");
		
		FREObject retVal = null;
		try
		{			
			int markerId = args[0].getAsInt();
			Point p = NativeMapsController.getMapFragment().getScreenPositionOfMarker(markerId);
			// 'Object' with no constructor arguments creates an empty ActionScript object, which
			// is then given x and y.
			retVal = FREObject.newObject( "Object", null );
			retVal.setProperty("x", FREObject.newObject(p.x));
			retVal.setProperty("y", FREObject.newObject(p.y));
		}
		catch (Exception e)
		{
			Log.i(TAG, "Error creating return object - "+e.getMessage());
			retVal = null;
		}

		return retVal;
	}
	
}
