/*
 * Turns the display of buildings on or off through the controller using the first argument's
 * boolean, returning the controller's result, or null after an exception that
 * Errors.handleException receives.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;

public class ShowBuildingsFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retVal = null;
		
		try
		{
            NativeMapsContext nContext = ((NativeMapsContext) context);

            // Starts true, so with the v flag unset the caller is told true and the controller is
            // never asked.
            boolean  didChangeShowBuilding = true;

            if (nContext.v) {

                boolean show = args[0].getAsBool();
                didChangeShowBuilding = nContext.controller().showBuildings(show);

            }
			retVal = FREObject.newObject( didChangeShowBuilding );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return retVal;
	}
	
}
