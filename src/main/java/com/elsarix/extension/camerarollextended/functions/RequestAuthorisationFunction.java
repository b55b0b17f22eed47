/*
 * Forwards an authorisation request to the controller and returns the controller's immediate
 * result as an FREObject. An exception is logged and becomes a null return value.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class RequestAuthorisationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( ((CameraRollExtendedContext) context).controller().requestAuthorisation() );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
}
