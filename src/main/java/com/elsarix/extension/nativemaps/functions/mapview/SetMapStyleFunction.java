/*
 * Passes the style string from the first argument's style property to the controller and returns
 * whether it was applied. When the v flag is unset the controller is not called and false is
 * returned; any exception goes to Errors.handleException and null is returned.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;

/**
 * Set the map style
 */
public class SetMapStyleFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retVal = null;
		
		try
		{
            NativeMapsContext nContext = ((NativeMapsContext) context);

            boolean didSetStyle = false;
            if (nContext.v) {
                // A null first argument sends a null style to the controller instead of failing.
                String c = null;
                if (args[0] != null) {
                    c = args[0].getProperty("style").getAsString();
                }
                didSetStyle = nContext.controller().setMapStyle(c);
            }
			retVal = FREObject.newObject( didSetStyle );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return retVal;
	}
	
}
