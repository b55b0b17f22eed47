// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: hands the AIR activity's results to
// the listeners that extensions register.
package com.adobe.air;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
	private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> _listeners = new ArrayList<>();

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return _instance;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		_listeners.add( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		_listeners.remove( listener );
	}

	void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		for (ActivityResultCallback listener : new ArrayList<>( _listeners ))
		{
			listener.onActivityResult( requestCode, resultCode, intent );
		}
	}
}
