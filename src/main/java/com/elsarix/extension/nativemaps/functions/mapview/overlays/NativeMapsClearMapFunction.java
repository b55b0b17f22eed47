/*
 * Removes everything from the map fragment and returns true; any exception, whether from clearMap
 * or from building the result, is logged with its message and the call returns null.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

public class NativeMapsClearMapFunction implements FREFunction
{
	public static String TAG = "com.elsarix.NativeMaps::NativeMapsClearMap";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i(TAG, "call");
		
		FREObject retVal = null;
		try
		{
			NativeMapsController.getMapFragment().clearMap();
			retVal = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			Log.i(TAG, "Error creating return object - "+e.getMessage());
		}

		return retVal;
	}
	
}
