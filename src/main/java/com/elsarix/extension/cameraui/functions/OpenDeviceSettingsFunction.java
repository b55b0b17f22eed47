/*
 * Passes an open-settings request to the controller and returns its result as an FREObject.
 * Exceptions are logged and give null.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.utils.Errors;

public class OpenDeviceSettingsFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			return FREObject.newObject( ((CameraUIContext) context).controller().openDeviceSettings() );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
}
