// Stand-in for the Adobe AIR runtime's FREContext: the extension's side of an ActionScript
// ExtensionContext. The host's part binds it to the AIR activity, calls its functions by name and
// keeps (and prints) the status events it dispatches.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	/** Dispatched status events as { code, level }, in order. */
	public final List<String[]> events = Collections.synchronizedList( new ArrayList<String[]>() );

	private Activity _activity;
	private Map<String, FREFunction> _functions;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		// Recorded at once on the calling thread; AIR instead queues the event for ActionScript.
		System.out.println( "StatusEvent: " + code + " " + level );
		events.add( new String[] { code, level } );
	}

	/** Host: binds this context to the AIR activity, then takes its functions once. */
	public void bind( Activity activity )
	{
		_activity = activity;
		_functions = getFunctions();
	}

	/** Host: ExtensionContext.call( name, args... ) from ActionScript. */
	public FREObject call( String name, FREObject... args )
	{
		return _functions.get( name ).call( this, args );
	}
}
