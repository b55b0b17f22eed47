/*
 * Switches the user-location display on or off through the controller from the first argument's
 * boolean and returns the controller's result, or null after an exception handled by
 * Errors.handleException.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;

public class ShowUserLocationFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retVal = null;
		
		try
		{
            NativeMapsContext nContext = ((NativeMapsContext) context);

            // Starts true, so when the v flag is unset the function reports true although the
            // controller was never called.
            boolean  didChangeShowUserLocationType = true;

            if (nContext.v) {

                boolean type = args[0].getAsBool();
                didChangeShowUserLocationType = nContext.controller().showUserLocation(type);

            }
			retVal = FREObject.newObject( didChangeShowUserLocationType );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return retVal;
	}
	
}
