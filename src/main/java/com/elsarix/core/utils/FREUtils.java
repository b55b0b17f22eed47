/*
 * Turns a Java exception into an ActionScript error event.
 */
package com.elsarix.core.utils;

import com.adobe.fre.FREContext;

public class FREUtils
{
	/**
	 * Prints the exception and reports it to ActionScript as an "error" status event.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		e.printStackTrace();
		if (context != null)
		{
			// String.valueOf turns a null message into the text "null". No event is sent when
			// there is no context, but the stack trace is still printed.
			context.dispatchStatusEventAsync( "error", String.valueOf( e.getMessage() ) );
		}
	}
}
