/*
 * Serves as the entry class the AIR runtime loads. Every context it creates is a new
 * CameraUIContext, whatever type string is passed, and initialise and dispose do nothing.
 */
package com.elsarix.extension.cameraui;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CameraUIExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}


	@Override
	public FREContext createContext( String contextType )
	{
		return new CameraUIContext();
	}


	@Override
	public void dispose()
	{
	}
}
