/*
 * Formats a Bundle as text for logging.
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
	/**
	 * Lists a bundle's entries as "{ key=value, ... }", or "null".
	 */
	public static String bundleToString( Bundle bundle )
	{
		if (bundle == null) return "null";
		StringBuilder s = new StringBuilder( "{" );
		for (String key : bundle.keySet())
		{
			// Each entry ends with a comma. For example, a bundle holding a=1 gives "{ a=1, }",
			// and an empty bundle gives "{ }".
			s.append( " " ).append( key ).append( "=" ).append( bundle.get( key ) ).append( "," );
		}
		return s.append( " }" ).toString();
	}
}
