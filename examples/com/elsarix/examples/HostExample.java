package com.elsarix.examples;

import static com.elsarix.AIRTestCase.as;
import static com.elsarix.AIRTestCase.obj;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.AIRTestCase;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

import org.junit.Test;

/**
 * Runs the extensions in the stand-in AIR activity, as an AIR application would, and prints what
 * their functions answer and the events they dispatch.
 * Run: mvn -q test -Dtest=HostExample
 */
public class HostExample extends AIRTestCase
{
	private static void print( String call, FREObject answer )
	{
		System.out.println( call + " -> " + answer );
	}

	@Test
	public void nativeMaps() throws Exception
	{
		FREContext maps = load( new NativeMapsExtension() );
		print( "vdk(made-up key)", maps.call( "vdk", as( "0123456789abcdef0123456789abcdef01234567bWFkZS11cA==" ), as( 1 ) ) );
		print( "addCircleOverlay(7)", maps.call( "addCircleOverlay", as( 7 ), obj( "strokeColour", 0xff0000, "fillColour", 0x8000ff00,
				"radius", 250.0, "strokeWidth", 3.0, "zIndex", 1.0, "visible", true, "latitude", 48.5, "longitude", 2.25 ) ) );
		print( "removeCircleOverlay(7)", maps.call( "removeCircleOverlay", as( 7 ) ) );
		FREObject point = maps.call( "toScreenLocation", obj( "lat", 48.5, "lon", 2.25 ) );
		print( "toScreenLocation(48.5, 2.25)", point );
		print( "fromScreenLocation" + point, maps.call( "fromScreenLocation", point ) );
	}
}
