/*
 * Is AIR's entry point for the camera roll extension. It creates the context and keeps the latest
 * one in a static field.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CameraRollExtendedExtension implements FREExtension
{
	/**
	 * The context AIR created last. The picker activities reach the controller through it.
	 */
	public static CameraRollExtendedContext context;


	@Override
	public void initialize()
	{
	}


	@Override
	public FREContext createContext( String contextType )
	{
		// Each new context replaces the previous one in the static field.
		context = new CameraRollExtendedContext();
		return context;
	}


	@Override
	public void dispose()
	{
		// Cleared so the static field stops referring to a context AIR has finished with.
		context = null;
	}
}
