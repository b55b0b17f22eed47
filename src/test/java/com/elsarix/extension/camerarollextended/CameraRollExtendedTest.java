/*
 * Drives the camera roll extension through its ActionScript functions and checks what it starts
 * and the status events it sends. The areas covered are authorisation and the settings screen, the
 * system picker, the built-in multi-image picker, and loading picked images into BitmapData or
 * native paths. setUp makes async tasks run inline and writes a red and a blue PNG into the cache,
 * whose file uris stand for picked assets. Robolectric does not run the activities the extension
 * starts, so the tests take the started intents and build or answer those activities themselves.
 */
package com.elsarix.extension.camerarollextended;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.elsarix.AIRTestCase;
import com.elsarix.extension.camerarollextended.activities.MultiImagePickerActivity;
import com.elsarix.extension.camerarollextended.activities.SelectorActivity;
import com.elsarix.extension.camerarollextended.permissions.AuthorisationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.Consumer;

public class CameraRollExtendedTest extends AIRTestCase
{
	private FREContext context;
	private String a, b;

	@Before
	public void setUp() throws Exception
	{
		// AsyncTask work then runs at once on the thread that executes it, so background loading
		// finishes synchronously and its completion only needs the looper idled.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		context = load( new CameraRollExtendedExtension() );
		a = image( "a.png", Color.RED );
		b = image( "b.png", Color.BLUE );
	}

	/** A 3x2 PNG of one colour; its file uri. */
	private String image( String name, int colour ) throws Exception
	{
		// Two files of different colours, so pixel and path checks can tell a from b.
		File file = new File( activity.getCacheDir(), name );
		Bitmap bitmap = Bitmap.createBitmap( 3, 2, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( colour );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		return Uri.fromFile( file ).toString();
	}

	private Intent browse( boolean nativePicker ) throws Exception
	{
		// Asks for two to five images, with labels that carry placeholders;
		// autoCloseOnCountReached false keeps the selector open when the count is reached.
		assertTrue( context.call( "browseForAsset", obj( "maximumCount", 5, "minimumCount", 2, "type", "image",
				"useNativePicker", nativePicker, "title", "Pick", "submitLabel", "Done %count",
				"countLabel", "%selected/%total", "autoCloseOnCountReached", false ) ).getAsBool() );
		// The system picker's intent is taken from the for-result record, which receiveResult
		// later needs in order to match the request code to the result.
		return nativePicker ? shadowOf( activity ).getNextStartedActivityForResult().intent : shadowOf( activity ).getNextStartedActivity();
	}

	@Test
	public void requestsAuthorisationAndOpensSettings() throws Exception
	{
		assertEquals( "not_determined", context.call( "authorisationStatus" ).getAsString() );
		assertTrue( context.call( "requestAuthorisation" ).getAsBool() );
		// requestAuthorisation starts AuthorisationActivity carrying the permissions to ask for,
		// two of them here.
		Intent request = shadowOf( activity ).getNextStartedActivity();
		String[] permissions = request.getStringArrayExtra( AuthorisationActivity.EXTRA_PERMISSIONS );
		assertEquals( 2, permissions.length );
		// Built from the request intent by hand, because Robolectric does not launch started
		// activities.
		AuthorisationActivity auth = Robolectric.buildActivity( AuthorisationActivity.class, request ).setup().get();

		int[] denied = new int[permissions.length];
		Arrays.fill( denied, PackageManager.PERMISSION_DENIED );
		// Every permission denied reports denied.
		auth.onRequestPermissionsResult( 11, permissions, denied );
		assertEquals( "authorisation:changed {\"status\":\"denied\"}", lastEvent( context ) );
		// Empty arrays, which Android gives when a request is interrupted, report not_determined
		// rather than denied.
		auth.onRequestPermissionsResult( 11, new String[0], new int[0] );
		assertEquals( "authorisation:changed {\"status\":\"not_determined\"}", lastEvent( context ) );

		// The grant results are all zero, which is PERMISSION_GRANTED, and the shadow grants the
		// permissions too, so authorisationStatus agrees when it is read afterwards.
		shadowOf( activity.getApplication() ).grantPermissions( permissions );
		auth.onRequestPermissionsResult( 11, permissions, new int[permissions.length] );
		assertEquals( "authorisation:changed {\"status\":\"authorised\"}", lastEvent( context ) );
		assertEquals( "authorised", context.call( "authorisationStatus" ).getAsString() );
		// Once authorised, the activity has called finish.
		assertTrue( auth.isFinishing() );

		assertTrue( context.call( "openDeviceSettings" ).getAsBool() );
		Intent settings = shadowOf( activity ).getNextStartedActivity();
		// The settings intent opens this app's own details page, with data of package: followed by
		// the package name.
		assertEquals( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction() );
		assertEquals( "package:" + activity.getPackageName(), settings.getDataString() );
	}

	@Test
	public void systemPickerSelectsOneOrSeveralOrCancels() throws Exception
	{
		Intent chooser = browse( true );
		// A single pick comes back as the result's data uri, and the select event's JSON holds
		// exactly one asset object that names a.png.
		shadowOf( activity ).receiveResult( chooser, Activity.RESULT_OK, new Intent().setData( Uri.parse( a ) ) );
		assertTrue( lastEvent( context ), lastEvent( context ).matches( "camerarollextended:select \\{\"assets\":\\[\\{[^}]*a.png[^}]*}]}" ) );

		// Several picks come back as ClipData instead, and the event lists them in clip order, a
		// before b.
		ClipData clip = ClipData.newRawUri( "", Uri.parse( a ) );
		clip.addItem( new ClipData.Item( Uri.parse( b ) ) );
		Intent several = new Intent();
		several.setClipData( clip );
		shadowOf( activity ).receiveResult( chooser, Activity.RESULT_OK, several );
		assertTrue( lastEvent( context ), lastEvent( context ).matches( "camerarollextended:select .*a.png.*b.png.*" ) );

		shadowOf( activity ).receiveResult( chooser, Activity.RESULT_CANCELED, null );
		// A cancelled result sends the cancel code with an empty level.
		assertEquals( "camerarollextended:cancel ", lastEvent( context ) );
	}

	/** Browses with the built-in picker, stopped under its selector and restarted for the answer as Android does. */
	private void answerBuiltInPicker( Consumer<SelectorActivity> answer ) throws Exception
	{
		ActivityController<MultiImagePickerActivity> picker = Robolectric.buildActivity( MultiImagePickerActivity.class, browse( false ) );
		// Clearing here leaves only what the picker starts during its setup to be read on the next
		// line.
		shadowOf( activity ).clearNextStartedActivities();
		// Setting up the picker makes it start SelectorActivity; that intent is kept both to build
		// the selector and to match its result later.
		Intent select = shadowOf( picker.setup().get() ).getNextStartedActivity();
		// receiveResult comes between restart and resume below, so the picker handles the result
		// before it is resumed, as in Android's own order.
		picker.pause().stop();
		SelectorActivity selector = Robolectric.buildActivity( SelectorActivity.class, select ).setup().get();
		answer.accept( selector );
		// Each answer, submit or back, must finish the selector.
		assertTrue( selector.isFinishing() );
		picker.restart();
		// The result code and intent are whatever the selector passed to setResult.
		shadowOf( picker.get() ).receiveResult( select, shadowOf( selector ).getResultCode(), shadowOf( selector ).getResultIntent() );
		picker.resume();
		// After the result the picker starts nothing further, so the selector is not opened again.
		assertNull( shadowOf( picker.get() ).getNextStartedActivity() );
	}

	@Test
	public void builtInPickerSubmitsSelectionOrCancels() throws Exception
	{
		answerBuiltInPicker( selector -> {
			Button submit = selector.findViewById( R.id.commit );
			// With nothing selected, %count is replaced by nothing, leaving "Done ", and the
			// button stays off below minimumCount 2.
			assertEquals( "Done ", submit.getText().toString() );
			assertFalse( submit.isEnabled() );
			selector.onImageSelected( Uri.parse( a ).getPath() );
			// One pick fills countLabel: %selected 1 and %total 5 give "1/5", so the button reads
			// "Done 1/5". It stays disabled because 1 is under 2.
			assertEquals( "Done 1/5", submit.getText().toString() );
			assertFalse( submit.isEnabled() );
			selector.onImageSelected( Uri.parse( b ).getPath() );
			// The second pick reaches minimumCount 2 and enables submit.
			assertTrue( submit.isEnabled() );
			submit.performClick();
		} );
		// The submitted paths reach the AIR context as a select event listing a then b.
		assertTrue( lastEvent( context ), lastEvent( context ).matches( "camerarollextended:select .*a.png.*b.png.*" ) );

		// The back button ends in a cancel event instead.
		answerBuiltInPicker( selector -> selector.findViewById( R.id.btn_back ).performClick() );
		assertEquals( "camerarollextended:cancel ", lastEvent( context ) );
	}

	@Test
	public void builtInPickerKeepsSelectionWhenRecreated() throws Exception
	{
		// The picker is never stopped here; only the selector intent it starts is needed.
		Intent select = shadowOf( Robolectric.buildActivity( MultiImagePickerActivity.class, browse( false ) ).setup().get() ).getNextStartedActivity();
		ActivityController<SelectorActivity> selector = Robolectric.buildActivity( SelectorActivity.class, select ).setup();
		selector.get().onImageSelected( Uri.parse( a ).getPath() );
		// recreate destroys and rebuilds the selector as on a configuration change. The earlier
		// pick must survive, and exactly one fragment is expected, not a second one added on top.
		selector.recreate();
		assertEquals( 1, selector.get().getSupportFragmentManager().getFragments().size() );
		selector.get().onImageSelected( Uri.parse( b ).getPath() );
		selector.get().findViewById( R.id.commit ).performClick();
		// The result extra lists both paths, with the one chosen before recreation first.
		assertEquals( Arrays.asList( Uri.parse( a ).getPath(), Uri.parse( b ).getPath() ),
				shadowOf( selector.get() ).getResultIntent().getStringArrayListExtra( SelectorActivity.EXTRA_RESULT ) );
	}

	@Test
	public void loadsAssetIntoBitmapDataOnce() throws Exception
	{
		// loadAssetByURL answers true at once and loads in the background; idling lets the loaded
		// event arrive, carrying width 3 from the 3x2 image.
		assertTrue( context.call( "loadAssetByURL", as( a ), as( "clamp" ) ).getAsBool() );
		idle();
		assertTrue( lastEvent( context ), lastEvent( context ).matches( "camerarollextended:asset:loaded .*\"width\":3.*" ) );

		// A BitmapData of the image's own size, with every pixel 0 to begin with.
		FREBitmapData bitmapData = FREBitmapData.newBitmapData( 3, 2 );
		assertTrue( context.call( "getAssetBitmapData", as( a ), bitmapData, as( "clamp" ) ).getAsBool() );
		// Byte offset 5*4 is pixel 5, the last one of the 3x2 image (row 1, column 2), read as an
		// int; it must equal the red the file was filled with.
		assertEquals( Color.RED, bitmapData.getBits().getInt( 5 * 4 ) );
		// A second copy of the same asset is refused, so the bitmap is handed over only once.
		assertFalse( context.call( "getAssetBitmapData", as( a ), bitmapData, as( "clamp" ) ).getAsBool() );
	}

	@Test
	public void cleanupCacheForAssetStartsNextQueuedLoad() throws Exception
	{
		// Two loads are queued, but after idling the newest event still names a, so b waits until
		// a is released.
		context.call( "loadAssetByURL", as( a ), as( "clamp" ) );
		context.call( "loadAssetByURL", as( b ), as( "clamp" ) );
		idle();
		// The event count is kept so the test can check that exactly one event follows the
		// cleanup, and that it is b's loaded event.
		int events = context.events.size();
		assertTrue( lastEvent( context ).contains( "a.png" ) );

		context.call( "cleanupCacheForAsset", as( a ) );
		idle();
		assertEquals( events + 1, context.events.size() );
		assertTrue( lastEvent( context ), lastEvent( context ).matches( "camerarollextended:asset:loaded .*b.png.*" ) );
	}

	@Test
	public void givesNativePathAtOnceAndByEvent() throws Exception
	{
		String path = Uri.parse( a ).getPath();
		// For a file uri, the native path comes back synchronously as the uri's path.
		assertEquals( path, context.call( "getNativePathForAsset", as( a ), as( "clamp" ) ).getAsString() );

		// b first comes back through the system picker, as a picked asset would, before its path
		// is asked for asynchronously.
		shadowOf( activity ).receiveResult( browse( true ), Activity.RESULT_OK, new Intent().setData( Uri.parse( b ) ) );
		assertTrue( context.call( "getNativePathForAssetAsync", as( b ), as( "clamp" ) ).getAsBool() );
		idle();
		assertTrue( lastEvent( context ), lastEvent( context ).startsWith( "camerarollextended:asset:nativepath {" ) );
		// Slashes appear as \/ in the event JSON, so the expected path is escaped the same way;
		// for example /x/b.png becomes \/x\/b.png.
		assertTrue( lastEvent( context ), lastEvent( context ).contains( "\"path\":\"" + Uri.parse( b ).getPath().replace( "/", "\\/" ) + "\"" ) );
	}
}
