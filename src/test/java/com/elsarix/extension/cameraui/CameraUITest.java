/*
 * Checks the camera extension against a pretend camera app: whether it is supported, that launch
 * needs authorisation, and how a captured photo or video ends as a complete or cancel status
 * event. launch() installs the camera, grants the storage and camera permissions, calls launch and
 * returns the capture intent started for a result. Tests then answer that intent with
 * receiveResult. A photo is read from the output uri the extension put in the intent, and a video
 * from the uri in the result intent.
 */
package com.elsarix.extension.cameraui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.AIRTestCase;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraUITest extends AIRTestCase
{
	private FREContext context;

	@Before
	public void setUp()
	{
		context = load( new CameraUIExtension() );
	}

	/** Plays the part of a camera app that answers the capture intents. */
	private void installCamera()
	{
		// isSupported is false until some activity resolves the capture actions, so one
		// ResolveInfo is registered for both image and video capture.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		for (String action : new String[] { MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE })
		{
			shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( new Intent( action ), camera );
		}
	}

	private Intent launch( String type, boolean inCache ) throws Exception
	{
		installCamera();
		// Both permissions are granted so that launch is authorised.
		shadowOf( activity.getApplication() ).grantPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA );
		// saveFilesInCache chooses where a video is moved; videoQuality low is expected to become
		// EXTRA_VIDEO_QUALITY 0.
		FREObject options = obj( "saveToCameraRoll", false, "saveFilesInCache", inCache, "videoMaximumDuration", 30, "videoQuality", "low" );
		assertTrue( context.call( "launch", as( type ), options ).getAsBool() );
		return shadowOf( activity ).getNextStartedActivityForResult().intent;
	}

	@Test
	public void isSupportedOnlyWithCameraApp() throws Exception
	{
		assertFalse( context.call( "isSupported" ).getAsBool() );
		installCamera();
		assertTrue( context.call( "isSupported" ).getAsBool() );
	}

	@Test
	public void launchIsRefusedWithoutAuthorisation() throws Exception
	{
		installCamera();
		assertEquals( "not_determined", context.call( "authorisationStatus" ).getAsString() );
		// Without granted permissions, launch answers false and starts no capture activity.
		assertFalse( context.call( "launch", as( "image" ), obj( "saveToCameraRoll", false, "saveFilesInCache", true,
				"videoMaximumDuration", -1, "videoQuality", "high" ) ).getAsBool() );
		assertNull( shadowOf( activity ).getNextStartedActivityForResult() );
	}

	@Test
	public void photoCompletesWithPathTypeAndOrientation() throws Exception
	{
		Intent capture = launch( "image", true );
		// The extension names where the photo must go, and the test writes it there itself, as the
		// camera app would.
		Uri output = capture.getParcelableExtra( MediaStore.EXTRA_OUTPUT );

		// A 4x4 JPEG tagged with EXIF orientation 6, so that the event's orientation field can be
		// checked.
		File photo = File.createTempFile( "photo", ".jpg" );
		try (OutputStream out = new FileOutputStream( photo ))
		{
			Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		ExifInterface exif = new ExifInterface( photo.getPath() );
		exif.setAttribute( ExifInterface.TAG_ORIENTATION, "6" );
		exif.saveAttributes();
		// Written through the content resolver, because the output is a uri rather than a path.
		try (OutputStream out = activity.getContentResolver().openOutputStream( output ))
		{
			out.write( Files.readAllBytes( photo.toPath() ) );
		}
		// The photo result has no data intent, so the extension must rely on its own output uri.
		shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, null );

		String path = new File( activity.getCacheDir(), output.getLastPathSegment() ).getPath();
		assertEquals( "complete {\"path\":\"file:\\/\\/" + path.replace( "/", "\\/" ) + "\",\"type\":\"image\",\"orientation\":6}", lastEvent( context ) );

		shadowOf( activity ).receiveResult( launch( "image", true ), Activity.RESULT_CANCELED, null );
		assertEquals( "cancel ", lastEvent( context ) );
	}

	@Test
	public void videoIsMovedToCacheOrNoMediaFolder() throws Exception
	{
		for (boolean inCache : new boolean[] { true, false })
		{
			Intent capture = launch( "video", inCache );
			assertEquals( 0, capture.getIntExtra( MediaStore.EXTRA_VIDEO_QUALITY, -1 ) );
			// A different name on each pass, so the two runs do not collide.
			File video = new File( Environment.getExternalStorageDirectory(), "VID_" + inCache + ".mp4" );
			Files.write( video.toPath(), new byte[] { 1, 2, 3 } );
			shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, new Intent().setData( Uri.fromFile( video ) ) );

			File moved = new File( inCache ? activity.getCacheDir() : new File( activity.getFilesDir(), ".vendor_nomedia" ), video.getName() );
			assertEquals( "complete {\"path\":\"" + moved.getPath().replace( "/", "\\/" ) + "\",\"type\":\"video\",\"orientation\":0}", lastEvent( context ) );
			assertTrue( moved.exists() );
			assertFalse( video.exists() );
		}
	}

	@Test
	public void videoWithoutUsablePathIsCancelled() throws Exception
	{
		// A result with no data uri is cancelled.
		shadowOf( activity ).receiveResult( launch( "video", true ), Activity.RESULT_OK, new Intent() );
		assertEquals( "cancel ", lastEvent( context ) );

		Intent capture = launch( "video", true );
		// A file uri whose path climbs out of the files directory with .. is cancelled in the same
		// way.
		File video = new File( activity.getFilesDir(), "../VID.mp4" );
		Files.write( video.toPath(), new byte[] { 1 } );
		shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, new Intent().setData( Uri.fromFile( video ) ) );
		assertEquals( "cancel ", lastEvent( context ) );
	}

	@Test
	public void videoThatFailsToCopyIsCancelledAndKept() throws Exception
	{
		Intent capture = launch( "video", true );
		File video = new File( Environment.getExternalStorageDirectory(), "VID.mp4" );
		Files.write( video.toPath(), new byte[] { 1, 2, 3 } );
		// The cache copy is written to a full device.
		Files.createSymbolicLink( new File( activity.getCacheDir(), video.getName() ).toPath(), Paths.get( "/dev/full" ) );
		shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, new Intent().setData( Uri.fromFile( video ) ) );
		assertEquals( "cancel ", lastEvent( context ) );
		// The failed copy leaves the source video where it was.
		assertTrue( video.exists() );
	}
}
