package com.elsarix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AIRActivity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads an extension into the stand-in AIR activity, as the runtime does, and builds ActionScript
 * values for its functions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AIRTestCase
{
	protected AIRActivity activity;
	private FREContext _loaded;

	protected FREContext load( FREExtension extension )
	{
		// setupActivity takes the activity through create, start and resume, so it already has its
		// content view when the extension is bound.
		activity = Robolectric.setupActivity( AIRActivity.class );
		_loaded = activity.loadExtension( extension );
		idle();
		return _loaded;
	}

	@After
	public void unload()
	{
		_loaded.dispose();
	}

	protected static void idle()
	{
		// Runs the main-looper tasks that are due now; tasks posted with a delay stay queued.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/** An ActionScript value: null, an FREObject, or a Java Integer, Double, Boolean or String. */
	public static FREObject as( Object value ) throws Exception
	{
		// null comes back as null and an FREObject passes through as it is; any type other than
		// the four handled reaches the String cast below, so a Long, for example, throws
		// ClassCastException.
		if (value == null || value instanceof FREObject) return (FREObject) value;
		if (value instanceof Integer) return FREObject.newObject( (Integer) value );
		if (value instanceof Double) return FREObject.newObject( (Double) value );
		if (value instanceof Boolean) return FREObject.newObject( (Boolean) value );
		return FREObject.newObject( (String) value );
	}

	/** An ActionScript Object from name, value pairs. */
	public static FREObject obj( Object... properties ) throws Exception
	{
		FREObject o = FREObject.newObject( "Object", null );
		// Arguments are read two at a time, so obj("radius", 1.0) sets radius to a Double. An odd
		// count makes the last name index past the end and throw, and obj() gives an Object with
		// no properties.
		for (int i = 0; i < properties.length; i += 2)
		{
			o.setProperty( (String) properties[i], as( properties[i + 1] ) );
		}
		return o;
	}

	/** The last status event the context dispatched, as "code level". */
	protected static String lastEvent( FREContext context )
	{
		// Throws when nothing has been dispatched yet, because size() - 1 is then -1.
		String[] e = context.events.get( context.events.size() - 1 );
		return e[0] + " " + e[1];
	}
}
