/*
 * Exercises the maps extension through its context: the key check, functions that need a key,
 * circle overlays, clearing, projection, and how polygon holes are built. The map is the stub
 * GoogleMap, which draws nothing and only lists its overlays, and overlays() reads that list back
 * through the controller's map fragment. A context made by load() is expected to be ready at once.
 * A second one, loaded without idling the looper, is expected not to be.
 */
package com.elsarix.extension.nativemaps;

import static org.junit.Assert.*;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.AIRTestCase;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.controller.overlays.Polygon;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.AddPolygonFunction;
import com.google.android.gms.maps.GoogleMap;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public class NativeMapsTest extends AIRTestCase
{
	private NativeMapsContext context;

	@Before
	public void setUp()
	{
		context = (NativeMapsContext) load( new NativeMapsExtension() );
	}

	private FREObject circle( double lat ) throws Exception
	{
		// A complete circle description; only the latitude changes, so two circles can differ.
		return obj( "strokeColour", 0xff0000, "fillColour", 0x00ff00, "radius", 100.0, "strokeWidth", 2.0,
				"zIndex", 1.0, "visible", true, "latitude", lat, "longitude", 20.0 );
	}

	private List<Object> overlays()
	{
		final GoogleMap[] map = new GoogleMap[1];
		// getMapAsync is expected to call back at once, since map[0] is read on the next line; the
		// one-element array lets the lambda set it.
		NativeMapsController.getMapFragment().getMapAsync( m -> map[0] = m );
		return map[0].overlays;
	}

	@Test
	public void keyCheckRefusesShortMalformedAndForeignKeys() throws Exception
	{
		// Builds a key in the shape the check reads. It is the hex SHA-1 of the package name,
		// followed by Base64 of the RSA-encrypted "s|" + appId + "|7", but made with a newly
		// generated key pair.
		KeyPair foreign = KeyPairGenerator.getInstance( "RSA" ).generateKeyPair();
		Cipher cipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
		cipher.init( Cipher.ENCRYPT_MODE, foreign.getPrivate() );
		String appId = activity.getPackageName();
		byte[] sha1 = MessageDigest.getInstance( "SHA-1" ).digest( appId.getBytes( StandardCharsets.ISO_8859_1 ) );
		StringBuilder hex = new StringBuilder();
		for (byte b : sha1) hex.append( String.format( "%02x", b ) );
		String signedByOther = hex + Base64.encodeToString( cipher.doFinal( ("s|" + appId + "|7").getBytes( StandardCharsets.UTF_8 ) ), Base64.NO_WRAP );

		// Three keys are tried: too short, a correct hash followed by text that is not Base64, and
		// a well-formed key from the other pair. Each must be refused and leave context.v false.
		for (String key : new String[] { "abc", hex + "!!not base64!!", signedByOther })
		{
			assertFalse( context.call( "vdk", as( key ), as( 7 ) ).getAsBool() );
			assertFalse( context.v );
		}
	}

	@Test
	public void keyedFunctionsAnswerWithoutKey() throws Exception
	{
		// Without a key, map settings still answer true, while style, drawing and overlay
		// additions are refused: -1 for a marker, null for a polygon or polyline.
		assertTrue( context.call( "setMapType", as( 2 ) ).getAsBool() );
		assertTrue( context.call( "showBuildings", as( false ) ).getAsBool() );
		assertTrue( context.call( "showUserLocation", as( true ) ).getAsBool() );
		assertFalse( context.call( "setMapStyle", obj( "style", "[]" ) ).getAsBool() );
		assertFalse( context.call( "drawMapToBitmap", FREBitmapData.newBitmapData( 4, 4 ) ).getAsBool() );
		assertEquals( -1, context.call( "addMarker", as( 1 ), obj() ).getAsInt() );
		assertNull( context.call( "addPolygon", as( 1 ), obj() ) );
		assertNull( context.call( "addPolyline", as( 1 ), obj() ) );
		// Updating marker 61, which was never added, must put nothing on the map.
		context.call( "updateMarker", as( 61 ), obj( "colour", 0xff0000, "title", "t", "info", "i", "draggable", false,
				"infoWindowEnabled", true, "visible", true, "zIndex", 1.0, "latitude", -41.29, "longitude", 174.78 ) );
		assertTrue( overlays().isEmpty() );
	}

	@Test
	public void addsAndRemovesCircleOverlay() throws Exception
	{
		// addCircleOverlay answers with the id it was given, 5.
		assertEquals( 5, context.call( "addCircleOverlay", as( 5 ), circle( 10.0 ) ).getAsInt() );
		assertEquals( 1, overlays().size() );
		assertTrue( context.call( "removeCircleOverlay", as( 5 ) ).getAsBool() );
		assertTrue( overlays().isEmpty() );
		// A description with only a radius is refused, and the answer is a Boolean false rather
		// than the int id returned on success.
		assertFalse( context.call( "addCircleOverlay", as( 6 ), obj( "radius", 1.0 ) ).getAsBool() );
	}

	@Test
	public void clearsMap() throws Exception
	{
		context.call( "addCircleOverlay", as( 1 ), circle( 10.0 ) );
		context.call( "addCircleOverlay", as( 2 ), circle( 11.0 ) );
		// clearMap empties the map, yet removing circle 1 afterwards still answers true.
		assertTrue( context.call( "clearMap" ).getAsBool() );
		assertTrue( overlays().isEmpty() );
		assertTrue( context.call( "removeCircleOverlay", as( 1 ) ).getAsBool() );
	}

	@Test
	public void unknownMarkerHasNoScreenPosition() throws Exception
	{
		// An unknown id gives null rather than a point.
		assertNull( context.call( "getMarkerScreenPosition", as( 42 ) ) );
	}

	@Test
	public void projectionRoundTripsOnceReady() throws Exception
	{
		assertTrue( context.isReady() );
		// A point projected to the screen and back must return to the same coordinates within
		// 1e-9, with x and y read as ints.
		FREObject point = context.call( "toScreenLocation", obj( "lat", 51.5, "lon", -0.1 ) );
		FREObject latLon = context.call( "fromScreenLocation", obj( "x", point.getProperty( "x" ).getAsInt(), "y", point.getProperty( "y" ).getAsInt() ) );
		assertEquals( 51.5, latLon.getProperty( "lat" ).getAsDouble(), 1e-9 );
		assertEquals( -0.1, latLon.getProperty( "lon" ).getAsDouble(), 1e-9 );
		// Removing polygon 3, which was never added, answers false.
		assertFalse( context.call( "removePolygon", as( 3 ) ).getAsBool() );

		// Loaded straight through the activity without idling the looper, this context is expected
		// not to be ready: projection gives null and removal gives false.
		NativeMapsContext notReady = (NativeMapsContext) activity.loadExtension( new NativeMapsExtension() );
		assertNull( notReady.call( "toScreenLocation", obj( "lat", 1.0, "lon", 1.0 ) ) );
		assertFalse( notReady.call( "removePolygon", as( 3 ) ).getAsBool() );
	}

	@Test
	public void polygonHolesAreWoundCounterClockwise() throws Exception
	{
		// Taking lon as x and lat as y, square runs counter-clockwise and reversed runs clockwise
		// over the same unit square.
		FREObject square = FREArray.newArray( obj( "lat", 0.0, "lon", 0.0 ), obj( "lat", 0.0, "lon", 1.0 ), obj( "lat", 1.0, "lon", 1.0 ), obj( "lat", 1.0, "lon", 0.0 ) );
		FREObject reversed = FREArray.newArray( obj( "lat", 1.0, "lon", 0.0 ), obj( "lat", 1.0, "lon", 1.0 ), obj( "lat", 0.0, "lon", 1.0 ), obj( "lat", 0.0, "lon", 0.0 ) );
		// The outer ring has two holes: one with the same winding as square, and one wound the
		// other way.
		FREObject shape = polygon( square, FREArray.newArray( polygon( square, null ), polygon( reversed, null ) ) );

		// fromFREObject is called directly, with no context, so neither a map nor a key is
		// involved.
		Polygon p = new AddPolygonFunction().fromFREObject( shape );

		assertEquals( 2, p.holes.size() );
		assertEquals( 0.0, p.holes.get( 1 ).points.get( 0 ).latitude, 0 );
		// Hole 1 must come out reversed into exactly square's order, starting at (0,0), just as
		// hole 0 is left.
		assertEquals( p.holes.get( 0 ).points.toString(), p.holes.get( 1 ).points.toString() );
	}

	private FREObject polygon( FREObject points, FREObject holes ) throws Exception
	{
		// Every property the function reads, with an empty encodedPath; holes is null for a ring
		// without holes.
		return obj( "colour", 1, "width", 1.0, "zIndex", 0.0, "visible", true, "geodesic", false,
				"encodedPath", "", "points", points, "fillColour", 2, "holes", holes );
	}
}
