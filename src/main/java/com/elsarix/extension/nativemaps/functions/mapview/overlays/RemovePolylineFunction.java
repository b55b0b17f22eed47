/*
 * Removes a polyline by the integer id in the first argument, returning the boolean from the map
 * fragment's removePolyline, or false without reading args when the context is not ready.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

public class RemovePolylineFunction implements FREFunction
{


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            boolean result = false;

            // A context that is not a NativeMapsContext throws ClassCastException here, which the
            // catch below passes to FREUtils.handleException, so null is returned.
            NativeMapsContext c = (NativeMapsContext) context;
            if (c.isReady())
            {
                int id = args[0].getAsInt();

                result = NativeMapsController.getMapFragment().removePolyline(id);
            }

            return FREObject.newObject(result);
        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }
        return null;
    }

}
