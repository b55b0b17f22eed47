/*
 * The two things a controller needs from its extension context: the activity, and a way to send
 * events.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a controller needs of its extension context: the AIR activity and a way to send events.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent( String code, String data );
}
