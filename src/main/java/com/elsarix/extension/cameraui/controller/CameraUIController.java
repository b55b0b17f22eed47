package com.elsarix.extension.cameraui.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.content.FileProvider;
import com.elsarix.extension.cameraui.events.CameraUIEvent;
import com.elsarix.extension.camerarollextended.permissions.Authorisation;
import com.elsarix.extension.cameraui.utils.Errors;
import com.elsarix.extension.cameraui.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs image and video capture through the system camera intents after a permission check. The
 * outcome is reported as "complete" or "cancel" events.
 */
public class CameraUIController extends ActivityStateListener
{
	
	public static final String TAG = CameraUIController.class.getSimpleName();
	
	
	private static final int REQUEST_IMAGE_CAPTURE = 10551;
	private static final int REQUEST_VIDEO_CAPTURE = 10552;
	
	private IExtensionContext _extContext;
	private Authorisation _auth;
	private String[] _permissions;
	
	
	/**
	 * Time just before capturing, used to locate the image in the cameras gallery
	 */
	private long _captureTime = 0;
	

	/**
	 * Since there isn't a way we can pass the options into the result handler we will store them
	 * and then reset them afterwards
	 */
	private String	_path;
	private String 	_requestedMediaType = null;
	private CameraUIOptions _options = null;
	
	
	public CameraUIController( IExtensionContext context )
	{
		_extContext = context;
		_auth 		= new Authorisation( _extContext );
		_permissions = checkManifestForPermissions(
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											new String[] { Manifest.permission.CAMERA }
		);
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}
	
	
	/**
	 * Indicates if there is a camera interface available
	 * @return 
	 */
	public boolean isSupported()
	{
		Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		if (takePictureIntent.resolveActivity( _extContext.getActivity().getPackageManager() )  != null) 
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * The always list is included unconditionally. An optional permission is added only when this
	 * package's manifest requests it. If the package lookup throws, only the always list is
	 * returned.
	 */
	private String[] checkManifestForPermissions( String[] alwaysPermissions, String[] optionalPermissions )
	{
		ArrayList<String> permissions = new ArrayList<>( );
		for( String permission : alwaysPermissions )
		{
			permissions.add( permission );
		}
		
		PackageManager pm = _extContext.getActivity().getPackageManager();
		try
		{
			PackageInfo packageInfo = pm.getPackageInfo( 
																_extContext.getActivity().getPackageName(),
																PackageManager.GET_PERMISSIONS
			);
			for( int i = 0; i < packageInfo.requestedPermissions.length; ++i )
			{
				Logger.d( TAG, "requestedPermissions[%d]=%s", i, packageInfo.requestedPermissions[i]  );
				for (String permission : optionalPermissions)
				{
					if (permission.equals( packageInfo.requestedPermissions[i] ))
					{
						permissions.add( permission );
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// toArray gives Object[], and copyOf converts it to the String[] the permission calls
		// take.
		return Arrays.copyOf( permissions.toArray(), permissions.size(), String[].class );
	}
	
	
	/**
	 * Returns the current status of the authorisation for this activity.
	 * This can be one of:
	 *  - authorised
	 *	- not_determined
	 *	- should_explain
	 * 
	 * @return 
	 */
	public String authorisationStatus()
	{
		Logger.d( TAG, "authorisationStatus()" );
		// "authorised" takes precedence. "should_explain" is only checked when some permission is
		// still missing.
		if (_auth.hasPermissions( _permissions ))
		{
			return "authorised";
		}
		if ( _auth.shouldExplainPermissions( _permissions ))
		{
			return "should_explain";
		}
		return "not_determined";
	}
	

	
	/**
	 * Check if we have the permission
	 * @return 
	 */
	public boolean hasAuthorisation()
	{
		Logger.d( TAG, "hasAuthorisation()" );
		return _auth.hasPermissions( _permissions );
	}
	
	
	/**
	 * Request the permission
	 * @return 
	 */
	public boolean requestAuthorisation()
	{
		Logger.d( TAG, "requestAuthorisation()" );
		return _auth.requestPermissions( _permissions );
	}
	
	
	/**
	 * Indicates if we can open the device settings
	 * @return 
	 */
	public boolean canOpenDeviceSettings()
	{
		// Always false here, so openDeviceSettings is not expected to be used.
		Logger.d( TAG, "canOpenDeviceSettings()" );
		return false;
	}
	
	/**
	 * Opens the applications device settings
	 * @return 
	 */
	public boolean openDeviceSettings()
	{
		Logger.d( TAG, "openDeviceSettings()" );
		return false;
	}
	

	public boolean launch( String type, CameraUIOptions options )
	{
		Logger.d( TAG, "launch( %s, %s )",  type, options.toString() );
		
		// Without every permission in _permissions, nothing is launched and false is returned.
		if (!hasAuthorisation())
		{
			return false;
		}
		
		_requestedMediaType = type;
		_options = options;
		
		try
		{
			if ("image".equals( type ))
			{
				Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
				if (takePictureIntent.resolveActivity( _extContext.getActivity().getPackageManager() ) != null)
				{
					// Create the File where the photo should go
					File file = createImageFile();
					if (file != null) 
					{
						_path = file.getAbsolutePath();
						Logger.d( TAG, "path=%s", _path );
						// Continue only if the File was successfully created
						Uri imageUri = androidx.core.content.FileProvider.getUriForFile(_extContext.getActivity(), FileProvider.authority( _extContext.getActivity() ), file);
						takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri );
						Logger.d( TAG, "imageUri=%s", imageUri.toString() );
						
						// Grant every camera app that can handle the intent access to the output uri
						List<ResolveInfo> resInfoList = _extContext.getActivity().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
						// The output uri belongs to this app's FileProvider, so every camera app
						// that could handle the intent gets read and write access to it.
						for ( ResolveInfo resolveInfo : resInfoList ) 
						{
							String packageName = resolveInfo.activityInfo.packageName;
							_extContext.getActivity().grantUriPermission( 
									packageName, 
									imageUri, 
									Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
							);
						}
					}
					
					// Taken just before the camera starts, this becomes the lower bound of the
					// media store query in onActivityResult.
					_captureTime = System.currentTimeMillis();
					_extContext.getActivity().startActivityForResult( takePictureIntent, REQUEST_IMAGE_CAPTURE );
					return true;
				}
			}
			else if ("video".equals( type ))
			{
				Intent takeVideoIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE);
				if (takeVideoIntent.resolveActivity( _extContext.getActivity().getPackageManager() ) != null)
				{
					takeVideoIntent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY,  _options.videoQualityForIntent() );
					// A value of -1 means no limit, so the duration extra is left out.
					if( _options.videoMaximumDuration != -1 )
					{
						takeVideoIntent.putExtra( MediaStore.EXTRA_DURATION_LIMIT,  _options.videoMaximumDuration );
					}
					
					_captureTime = System.currentTimeMillis();
					_extContext.getActivity().startActivityForResult( takeVideoIntent, REQUEST_VIDEO_CAPTURE );
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		// Also reached when the type is neither "image" nor "video", or when no app handles the
		// intent.
		return false;
	}
	
	
	/**
	 * Listen for the responses from the camera for capturing a file
	 * 
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		Logger.d( TAG, "onActivityResult( %d, %d, %s )",  requestCode, resultCode, 
				(intent == null ? "null": DebugUtil.bundleToString( intent.getExtras() ) )
		);
		try
		{
			switch (requestCode)
			{
				case REQUEST_IMAGE_CAPTURE:
				{
					if (resultCode == Activity.RESULT_OK)
					{
						int orientation = -1;
						// get the orientation from the media store or the EXIF...
						try
						{
							long len = (new File( _path )).length();
							Cursor mediaCursor = _extContext.getActivity().getContentResolver().query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.SIZE},
									MediaStore.Images.ImageColumns.DATE_ADDED + ">=?",
									new String[]{ String.valueOf(_captureTime / 1000 - 1) },
									MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
							);
							if (null != mediaCursor)
							{
								// A zero capture time means no capture was started, so media store
								// rows are ignored.
								if ( _captureTime != 0 && mediaCursor.getCount() > 0)
								{
									Logger.d(TAG, "mediaCursor.getCount()=%d", mediaCursor.getCount() );
									while ( mediaCursor.moveToNext())
									{
										// For each gallery item returned they have an orientation but the order 
										// of items returned is unknown, so we try to match the size of the pictures;
										// we use the orientation only if its size is matching the photo we took
										long size = mediaCursor.getLong(1);
										// we match to the exact size of the bytes in length
										if (size == len)
										{
											orientation = mediaCursor.getInt(0);
											Logger.d(TAG, "orientation from media store: %d", orientation);
											break;
										}
									}
								}
								mediaCursor.close();
							}
							// if orientation couldn't be obtained from the media store try to get it
							// from the images EXIF attributes
							if (orientation == -1)
							{
								ExifInterface exif = new ExifInterface( _path );
								orientation = Integer.parseInt( exif.getAttribute( ExifInterface.TAG_ORIENTATION ) );
								Logger.d(TAG, "orientation from EXIF: %d", orientation);
							}
						}
						catch (Exception e)
						{
							Errors.handleException( e );
						}
						
						if (_options.saveToCameraRoll)
						{
							addMediaToGallery( _path );
						}
						
						_extContext.dispatchEvent( "complete", CameraUIEvent.formatForEvent( "file://" + _path, _requestedMediaType, orientation ) );
					}
					else
					{
						_extContext.dispatchEvent( "cancel", "" );
					}
					break;
				}
				
				case REQUEST_VIDEO_CAPTURE:
				{
					if (resultCode == Activity.RESULT_OK)
					{
						String path = filepathForUri( intent == null ? null : intent.getData() );
						if (path != null)
						{
							if (_options.saveToCameraRoll)
							{
								addUriToGallery( Uri.fromFile( new File( path ) ) );
							}
							else if (_options.saveFilesInCache)
							{
								// moveToCache and moveToNoMedia return null if the source is gone
								// or the copy fails.
								path = moveToCache( path );
							}
							else
							{
								path = moveToNoMedia( path );
							}
						}
						// A null path means no path was found, it resolved inside the app's data
						// directory or it could not be moved. Each case is reported as "cancel".
						if (path != null)
						{
							_extContext.dispatchEvent( "complete", CameraUIEvent.formatForEvent( path, _requestedMediaType, 0 ) );
						}
						else
						{
							_extContext.dispatchEvent( "cancel", "" );
						}
					}
					else
					{
						_extContext.dispatchEvent( "cancel", "" );
					}
					break;
				}
				
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		// Type and options are cleared after any result, whatever its request code, so a second
		// capture needs a new launch. _path is kept.
		_requestedMediaType = null;
		_options = null;
	}
	
	
	
	
	
	
	
	private File createImageFile() throws IOException 
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.UK).format(new Date());
		String imageFileName = "IMG_" + timeStamp;
		File storageDir;
		if (_options.saveToCameraRoll)
		{
			storageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM );
		}
		else if (_options.saveFilesInCache)
		{
			storageDir = _extContext.getActivity().getCacheDir();
		}
		else
		{
			// Files kept here carry a ".nomedia" marker so the media scanner skips them. Failures
			// creating the marker are ignored.
			storageDir = new File( _extContext.getActivity().getFilesDir(), "/.vendor_nomedia/" );
			storageDir.mkdirs();
			try
			{
				File nomediaFile = new File( storageDir, ".nomedia" );
				nomediaFile.createNewFile();
			}
			catch (Exception e) {}
		}
		
		// Only a path is built. The file itself is written by the camera app.
		File image = new File( storageDir, imageFileName+".jpg" );
		return image;
	}
	
	
	
	private String filepathForUri( Uri selectedVideo ) 
	{
		Logger.d( TAG, "URI = %s", selectedVideo );
		String filepath = null;
		if (selectedVideo != null && "content".equals( selectedVideo.getScheme() ))
		{
			Cursor cursor = _extContext.getActivity().getContentResolver().query(
					selectedVideo, 
					new String[] { MediaStore.Video.Media.DATA }, 
					null, 
					null, 
					null
			);
			boolean found = cursor.moveToFirst();
			int column_index = 0;
			filepath = found ? cursor.getString( column_index ) : null;
			cursor.close();
		}
		else if (selectedVideo != null)
		{
			filepath = selectedVideo.getPath();
		}
		if (filepath != null && isInsideAppData( filepath ))
		{
			filepath = null;
		}
		Logger.d( TAG, "Chosen path = %s", filepath );
		return filepath;
	}
	
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The separator suffix stops
	 * a sibling such as "/data/app2" matching "/data/app". If either path cannot be resolved, it
	 * counts as inside.
	 */
	private boolean isInsideAppData( String path )
	{
		try
		{
			String dataDir = new File( _extContext.getActivity().getApplicationInfo().dataDir ).getCanonicalPath();
			String canonical = new File( path ).getCanonicalPath();
			return canonical.equals( dataDir ) || canonical.startsWith( dataDir + File.separator );
		}
		catch (IOException e)
		{
			return true;
		}
	}

	
	
	
	/**
	 * Adds the file to the gallery by asking the media scanner to scan it
	 * @param filePath
	 */
	private void addMediaToGallery( String filePath ) 
	{
		Logger.d( TAG, "addMediaToGallery( %s )", filePath );
		
		Uri uriImage = Uri.fromFile( new File( filePath ) );
		addUriToGallery( uriImage );
	}
	
	private void addUriToGallery( Uri uri )
	{
		Logger.d( TAG, "addUriToGallery( %s )", uri.toString() );
		
        // The media scanner broadcast makes the file appear in the gallery.
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScannerIntent.setData(uri);
        _extContext.getActivity().sendBroadcast(mediaScannerIntent);
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Copies the file into the cache directory under the same name, overwriting any existing file,
	 * then deletes the original.
	 */
	private String moveToCache( String path )
	{
		Logger.d( TAG, "moveToCache( %s )", "");
		
		String returnPath = null;
		try
		{
			File srcFile = new File( path );
			if (!srcFile.exists()) return null;
			
			File cacheDir   = _extContext.getActivity().getCacheDir();
			
			File destFile   = new File( cacheDir, srcFile.getName() );
			
			byte[] buffer = new byte[1024];
			int read;
			// Both streams are closed however the copy ends; a failure skips the delete below.
			try (InputStream in = new FileInputStream( path );
				OutputStream out = new FileOutputStream( destFile, false ))
			{
				while ((read = in.read(buffer)) != -1) 
				{
					out.write(buffer, 0, read);
				}

				// write the output file
				out.flush();
			}

			// delete the original file
			srcFile.delete();   

			returnPath = destFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return returnPath;
	}
	
	
	/**
	 * Same as moveToCache, but the target is the ".nomedia" folder under the files directory,
	 * which is created if missing.
	 */
	private String moveToNoMedia( String path )
	{
		Logger.d( TAG, "moveToNoMedia( %s )", "");
		
		String returnPath = null;
		try
		{
			File srcFile = new File( path );
			if (!srcFile.exists()) return null;
			
			File destDir = new File( _extContext.getActivity().getFilesDir(), "/.vendor_nomedia/" );
			destDir.mkdirs();
			File nomediaFile = new File( destDir,  ".nomedia" );
			nomediaFile.createNewFile();
			
			File destFile   = new File( destDir, srcFile.getName() );
			
			byte[] buffer = new byte[1024];
			int read;
			// Both streams are closed however the copy ends; a failure skips the delete below.
			try (InputStream in = new FileInputStream( path );
				OutputStream out = new FileOutputStream( destFile, false ))
			{
				while ((read = in.read(buffer)) != -1) 
				{
					out.write(buffer, 0, read);
				}

				// write the output file
				out.flush();
			}

			// delete the original file
			srcFile.delete();   

			returnPath = destFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return returnPath;
	}

	
	
	public void dispose()
	{
		
	}


}
