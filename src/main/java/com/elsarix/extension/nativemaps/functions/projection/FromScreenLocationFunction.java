/*
 * Converts a screen point to a map coordinate through the context's controller, returning an
 * object with lat and lon, or null when the context is not ready, the projection yields no
 * coordinate, or any step throws.
 */
package com.elsarix.extension.nativemaps.functions.projection;

import android.graphics.Point;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.model.LatLng;

public class FromScreenLocationFunction implements FREFunction
{


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext c = (NativeMapsContext) context;
            if (c.isReady())
            {
                // x and y are read as integers because android.graphics.Point holds int pixel
                // coordinates.
                Point p = new Point(args[0].getProperty( "x" ).getAsInt(), args[0].getProperty( "y" ).getAsInt());
                LatLng latLng = c.controller().projection_fromScreenLocation( p );
                if (latLng != null)
                {
                    result = FREObject.newObject("Object", null);
                    result.setProperty( "lat", FREObject.newObject( latLng.latitude ) );
                    result.setProperty( "lon", FREObject.newObject( latLng.longitude ) );
                }
            }
        }
        catch (Exception e)
        {
            // This overload of Errors.handleException receives no context, unlike the one used in
            // UpdateMarkerFunction.
            Errors.handleException( e );
        }
        return result;
    }

}
