/*
 * Serves as the entry class the AIR runtime loads for maps. Every context it creates is a new
 * NativeMapsContext, regardless of type, and initialise and dispose do nothing.
 */
package com.elsarix.extension.nativemaps;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeMapsExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		return new NativeMapsContext();
	}

	@Override
	public void dispose()
	{
	}
}
