/*
 * Offers two ways to report an exception. The one-argument form prints the stack trace, and the
 * context form passes the exception with its context to FREUtils.
 */
package com.elsarix.extension.nativemaps.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;

public class Errors
{
	public static void handleException( Exception e )
	{
		e.printStackTrace();
	}

	public static void handleException( FREContext context, Exception e )
	{
		FREUtils.handleException( context, e );
	}
}
