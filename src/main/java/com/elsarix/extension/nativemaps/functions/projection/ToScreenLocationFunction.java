/*
 * Converts a map coordinate to a screen point through the context's controller, returning an
 * object with integer x and y, or null when the context is not ready, no point is produced, or any
 * step throws.
 */
package com.elsarix.extension.nativemaps.functions.projection;

import android.graphics.Point;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.model.LatLng;

public class ToScreenLocationFunction implements FREFunction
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
                // The input uses the same lat and lon names that FromScreenLocationFunction
                // writes, so its output can be passed straight back here.
                LatLng latlon = new LatLng(args[0].getProperty( "lat" ).getAsDouble(), args[0].getProperty( "lon" ).getAsDouble());
                Point p = c.controller().projection_toScreenLocation( latlon );
                if ( p != null )
                {
                    result = FREObject.newObject("Object", null);
                    result.setProperty( "x", FREObject.newObject( p.x ) );
                    result.setProperty( "y", FREObject.newObject( p.y ) );
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
