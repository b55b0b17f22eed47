/*
 * Drives three extensions the way an AIR application would and prints each function's answer, so
 * their behaviour can be read from the test output. Each test first loads an extension to get its
 * context, then calls functions by name with ActionScript-like arguments built by as and obj. For
 * camera roll and camera UI, the test also plays the other app's part: it takes the intent the
 * extension started, prepares the files that app would produce, and hands a result back to the
 * activity. That result is how the extension's later steps get triggered.
 */
package com.elsarix.examples;

import static com.elsarix.AIRTestCase.as;
import static com.elsarix.AIRTestCase.obj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.AIRTestCase;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.cameraui.CameraUIExtension;
import com.elsarix.extension.nativemaps.NativeMapsExtension;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Runs the extensions in the stand-in AIR activity, as an AIR application would, and prints what
 * their functions answer and the events they dispatch.
 * Run: mvn -q test -Dtest=HostExample
 */
public class HostExample extends AIRTestCase
{
	/**
	 * Prints one line per call: a label for the call, then the FREObject the extension returned.
	 */
	private static void print( String call, FREObject answer )
	{
		System.out.println( call + " -> " + answer );
	}

	@Test
	public void nativeMaps() throws Exception
	{
		// Every call below goes through this one context, so the overlay that is added under id 7
		// is the same overlay that is removed later.
		FREContext maps = load( new NativeMapsExtension() );
		print( "vdk(made-up key)", maps.call( "vdk", as( "0123456789abcdef0123456789abcdef01234567bWFkZS11cA==" ), as( 1 ) ) );
		print( "addCircleOverlay(7)", maps.call( "addCircleOverlay", as( 7 ), obj( "strokeColour", 0xff0000, "fillColour", 0x8000ff00,
				"radius", 250.0, "strokeWidth", 3.0, "zIndex", 1.0, "visible", true, "latitude", 48.5, "longitude", 2.25 ) ) );
		print( "removeCircleOverlay(7)", maps.call( "removeCircleOverlay", as( 7 ) ) );
		// The screen point returned here is passed straight back into fromScreenLocation, so the
		// two conversions can be compared in the output.
		FREObject point = maps.call( "toScreenLocation", obj( "lat", 48.5, "lon", 2.25 ) );
		print( "toScreenLocation(48.5, 2.25)", point );
		print( "fromScreenLocation" + point, maps.call( "fromScreenLocation", point ) );
	}

	/** A small PNG of one colour, as a photo on the device. */
	private Uri photo( String name, int width, int height, int colour ) throws Exception
	{
		// The file goes in the activity's external cache dir and is written as a lossless PNG, so
		// every pixel keeps the exact colour. For example, photo("first.png", 40, 30, Color.GREEN)
		// returns a file uri to a 40x30 green image.
		File file = new File( activity.getExternalCacheDir(), name );
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( colour );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		return Uri.fromFile( file );
	}

	@Test
	public void cameraRollExtended() throws Exception
	{
		// Makes the background step of each AsyncTask run at once on the calling thread, so
		// loadAssetByURL does its decoding inside the call rather than on another thread.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		FREContext roll = load( new CameraRollExtendedExtension() );
		print( "authorisationStatus()", roll.call( "authorisationStatus" ) );
		print( "browseForAsset(system picker, up to 2 images)", roll.call( "browseForAsset", obj( "maximumCount", 2, "minimumCount", 1,
				"type", "image", "useNativePicker", true, "title", "Pick photos", "submitLabel", "Done %count",
				"countLabel", "(%selected/%total)", "autoCloseOnCountReached", false ) ) );

		// The system picker answers with two photos.
		Intent picker = shadowOf( activity ).getNextStartedActivityForResult().intent;
		// The first photo's size, 40x30, is chosen to match the BitmapData that is created further
		// down.
		Uri first = photo( "first.png", 40, 30, Color.GREEN );
		// The two photos travel as clip data, which is how a picker returns more than one item.
		// The label is left empty.
		ClipData picked = ClipData.newRawUri( "", first );
		picked.addItem( new ClipData.Item( photo( "second.png", 8, 8, Color.BLUE ) ) );
		Intent result = new Intent();
		result.setClipData( picked );
		// Hands the picker's answer back to the activity as RESULT_OK with the two uris. This must
		// happen before loadAssetByURL, so the picked assets are already known.
		shadowOf( activity ).receiveResult( picker, Activity.RESULT_OK, result );

		// Uses "clamp" as the edge handling, and the later calls pass the same value so they find
		// the asset that was loaded here.
		print( "loadAssetByURL(first)", roll.call( "loadAssetByURL", as( first.toString() ), as( "clamp" ) ) );
		// Lets any pending main-thread work run, such as the task's loaded event, before the
		// bitmap is read.
		idle();
		FREBitmapData bitmapData = FREBitmapData.newBitmapData( 40, 30 );
		// The BitmapData is 40x30, the same size as the photo, so the whole image is copied with
		// no clipping.
		print( "getAssetBitmapData(first)", roll.call( "getAssetBitmapData", as( first.toString() ), bitmapData, as( "clamp" ) ) );
		// Reads the first four bytes of the bits as one int.
		System.out.printf( "BitmapData pixel (0, 0) -> %08x%n", bitmapData.getBits().getInt( 0 ) );
		// The loaded asset has a file uri, so its path can be returned directly and no copy needs
		// to be made.
		print( "getNativePathForAsset(first)", roll.call( "getNativePathForAsset", as( first.toString() ), as( "clamp" ) ) );
	}

	@Test
	public void cameraUI() throws Exception
	{
		FREContext camera = load( new CameraUIExtension() );
		// This call comes before any camera app is registered, so the two isSupported lines show
		// the result without a camera app and then with one.
		print( "isSupported() with no camera app", camera.call( "isSupported" ) );

		// The device: a camera app, and the user grants the permissions.
		ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "com.example.camera";
		// Registers an activity that answers ACTION_IMAGE_CAPTURE, so the package manager can now
		// resolve that intent.
		shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( new Intent( MediaStore.ACTION_IMAGE_CAPTURE ), cameraApp );
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA );
		print( "isSupported()", camera.call( "isSupported" ) );
		print( "authorisationStatus()", camera.call( "authorisationStatus" ) );
		print( "launch(image)", camera.call( "launch", as( "image" ), obj( "saveToCameraRoll", false, "saveFilesInCache", true,
				"videoMaximumDuration", -1, "videoQuality", "high" ) ) );

		// The camera app writes a small JPEG to the uri it was given.
		Intent capture = shadowOf( activity ).getNextStartedActivityForResult().intent;
		// The uri comes from EXTRA_OUTPUT on the intent the extension started, so the test writes
		// exactly where the extension expects the photo to be.
		Uri output = capture.getParcelableExtra( MediaStore.EXTRA_OUTPUT );
		System.out.println( "camera writes to " + output );
		Bitmap bitmap = Bitmap.createBitmap( 16, 12, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( Color.YELLOW );
		try (OutputStream out = activity.getContentResolver().openOutputStream( output ))
		{
			bitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		// The result carries no data intent, because the photo is already in the output uri.
		shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, null );
	}
}
