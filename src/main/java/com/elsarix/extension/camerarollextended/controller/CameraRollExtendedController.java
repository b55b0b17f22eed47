/*
 * Implements the camera roll operations behind the extension: permission status and requests,
 * opening app settings, browsing for assets, and loading, drawing and cleaning up cached asset
 * data. Browsing either opens a system chooser, whose result returns through onActivityResult, or
 * starts MultiImagePickerActivity, which dispatches its own events. Both paths fill the shared
 * AssetStore reached through the lazily built assets() controller and emit select or cancel
 * events. Full asset loads are queued and run one at a time: loadAssetByURL enqueues,
 * checkLoadQueue starts the head task, and cleanupCacheForAsset clears the in-progress flag so the
 * next task can start.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.adobe.fre.FREBitmapData;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.activities.MultiImagePickerActivity;
import com.elsarix.extension.camerarollextended.activities.SelectorActivity;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.assets.AssetsController;
import com.elsarix.extension.camerarollextended.controller.tasks.GetFileForAssetAsyncTask;
import com.elsarix.extension.camerarollextended.controller.tasks.LoadAssetRepresentationTask;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.permissions.Authorisation;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraRollExtendedController
extends ActivityStateListener
{

	public static final String	TAG = CameraRollExtendedController.class.getSimpleName();

	public IExtensionContext			extContext;
	/**
	 * Pending full loads, run strictly in insertion order because checkLoadQueue always takes
	 * index 0.
	 */
	private ArrayList<LoadAssetRepresentationTask>	_loadQueue;
	private Authorisation				_auth;
	/**
	 * Computed once in the constructor and used by every permission check and request below.
	 */
	private String[]					_permissions;
	private AssetsController			_assetsController;


	/**
	 * Only try to do one asset load at a time...
	 */
	private boolean						_loadInProgress = false;


	//--------------------------------------------------------------------------
	//
	//--------------------------------------------------------------------------


	public CameraRollExtendedController( IExtensionContext extContext )
	{
		this.extContext = extContext;
		_loadQueue = new ArrayList<LoadAssetRepresentationTask>();
		_auth = new Authorisation( this.extContext );

		List<String> alwaysPermissions = Arrays.asList(
				Manifest.permission.READ_EXTERNAL_STORAGE
				);
		List<String> optionalPermissions = Arrays.asList(
				Manifest.permission.WRITE_EXTERNAL_STORAGE
				);
		// Reading storage is always in the list; the optional write permission is filtered against
		// the activity's manifest.
		_permissions = Authorisation.filterOptionalPermissionsFromManifest( this.extContext.getActivity(), alwaysPermissions, optionalPermissions );
	}


	public void dispose()
	{
		// Drops loads that have not started; the assets controller is rebuilt by assets() on its
		// next use.
		_loadQueue.clear();
		if (_assetsController != null)
		{
			_assetsController.dispose();
			_assetsController = null;
		}
	}


	public Activity getActivity()
	{
		if (extContext != null)
		{
			return extContext.getActivity();
		}
		return null;
	}




	//--------------------------------------------------------------------------
	//
	//  ADOBE AIR API
	//
	//--------------------------------------------------------------------------


	public String authorisationStatus()
	{
		Logger.d( TAG, "authorisationStatus()" );

		// Checked in order: granted permissions win, then the rationale check, and anything else
		// is not_determined.
		if ( _auth.hasPermissions( _permissions ) )
		{
			return "authorised";
		}
		if (_auth.shouldExplainPermissions( _permissions ))
		{
			return "should_explain";
		}
		return "not_determined";
	}


	public boolean hasAuthorisation()
	{
		Logger.d( TAG, "hasAuthorisation()" );
		return _auth.hasPermissions( _permissions );
	}


	public boolean requestAuthorisation()
	{
		Logger.d( TAG, "requestAuthorisation()" );
		return _auth.requestPermissions( _permissions );
	}


	public boolean canOpenDeviceSettings()
	{
		return true;
	}


	public boolean openDeviceSettings()
	{
		Logger.d( TAG, "openDeviceSettings()" );
		try
		{
			Intent i = new Intent();
			i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The package URI opens the settings page of this application rather than a general
			// settings screen.
			i.setData(Uri.fromParts("package", extContext.getActivity().getPackageName(), null));
			extContext.getActivity().startActivity(i);
			return true;
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		// Returns false when the settings screen could not be started. Exceptions go to Errors.
		return false;
	}


	// ----------------------------------------------------------------------------------------------
	//
	//			ASSET BROWSER
	//
	// ----------------------------------------------------------------------------------------------

	public static final int BROWSE_REQUEST_CODE	= 500345;


	public boolean browseForAsset( final BrowseOptions options )
	{
		Logger.d( TAG, "browseForAsset()" );

		if ( options.useNativePicker )
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				//
				//  KITKAT
				//

				Intent intent = new Intent();
				// The document picker is used from KitKat on, so the returned URIs can get
				// persistable read permission in getRequiredPermissions.
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);

				if ( options != null )
				{
					if ("video".equals(options.type))
					{
						intent.setType( "video/*" );
					}
					else if ("image".equals(options.type))
					{
						intent.setType( "image/*" );
					}
					else
					{
						intent.setType( "image/*|video/*" );
						// The type string alone cannot express two families, so the extra lists
						// both MIME types for the picker.
						String[] mimetypes = {"image/*", "video/*"};
						intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
					}

					// A maximumCount of 1 or less asks for single selection; the native picker
					// receives no upper limit.
					intent.putExtra( Intent.EXTRA_ALLOW_MULTIPLE, options.maximumCount > 1 );
				}

				// The chosen items come back through onActivityResult, matched by
				// BROWSE_REQUEST_CODE.
				extContext.getActivity().startActivityForResult( Intent.createChooser(intent, options.title), BROWSE_REQUEST_CODE );
			}
			else
			{
				//
				//  BASE
				//

				Intent intent = new Intent();
				intent.setAction( Intent.ACTION_PICK );

				if ( options != null )
				{
					if ("video".equals(options.type))
					{
						intent.setType( "video/*" );
					}
					else if ( "image".equals(options.type) )
					{
						intent.setType( "image/*" );
					}
					else
					{
						// No type list can be passed here, so mixed types match any type.
						intent.setType( "*/*" );
					}
				}

				extContext.getActivity().startActivityForResult( Intent.createChooser(intent, options.title), BROWSE_REQUEST_CODE );
			}
		}
		else
		{
			//
			//  CUSTOM PICKER
			//

			MultiImagePickerActivity.extContext = extContext;
			Context ctx = extContext.getActivity().getApplicationContext();
			Intent intent = new Intent(ctx, MultiImagePickerActivity.class);
			// The options travel as a Parcelable, and MultiImagePickerActivity forwards them to
			// SelectorActivity.
			intent.putExtra( SelectorActivity.EXTRA_OPTIONS, options );

			extContext.getActivity().startActivity( intent );
			// True only means the picker was started; the selection arrives later as a select or
			// cancel event.
			return true;
		}

		return true;
	}


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Results for other request codes are ignored here.
		if (requestCode == BROWSE_REQUEST_CODE)
		{
			if ( resultCode == Activity.RESULT_OK )
			{
				ArrayList<Asset>	assets = new ArrayList<Asset>();

				// A RESULT_OK with null data still dispatches a select event, with an empty asset
				// list.
				if (data != null)
				{
					//
					//  get the assets (multiple selection uses the clip data)
					//

					ClipData clipData = data.getClipData();
					// Multiple selection returns items in the clip data; a single pick returns
					// only the data URI.
					if ( clipData != null )
					{
						for (int i = 0; i < clipData.getItemCount(); i++)
						{
							ClipData.Item item = clipData.getItemAt(i);
							Uri uri = item.getUri();

							Asset asset = new Asset();
							asset.uri = uri;
							assets.add( asset );

							// Permission is taken right away for each URI so the asset can still
							// be read after this result is handled.
							getRequiredPermissions(uri);
						}
					}
					else
					{
						Uri uri = data.getData();

						Asset asset = new Asset();
						asset.uri = uri;
						assets.add( asset );

						getRequiredPermissions(uri);
					}
				}

				//
				//  retrieve the image data
				//

				for ( Asset asset : assets )
				{
					try
					{
						// Each asset has its own try block; a failing asset is reported to Errors
						// but stays in the list sent with the event.
						Asset.populateAssetFromUri( extContext.getActivity().getApplicationContext(), asset );

						// Copying happens before registration, so the store records the asset as
						// it will be used afterwards.
						if (AssetStore.shouldCopyAssetToApplication( asset ))
						{
							assets().assetStore.copyAssetToApplication( asset );
						}

						assets().assetStore.addAsset( asset );
					}
					catch (Exception e)
					{
						Errors.handleException( e );
					}
				}

				//
				//  dispatch event
				//

				if (extContext != null)
				{
					extContext.dispatchEvent( "camerarollextended:select", CameraRollExtendedEvent.formatAssetsForEvent( assets ) );
				}
			}
			else
			{
				if (extContext != null)
				{
					extContext.dispatchEvent( "camerarollextended:cancel", "" );
				}
			}
		}
	}


	private void getRequiredPermissions( Uri uri )
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				getActivity().getContentResolver().takePersistableUriPermission( uri, Intent.FLAG_GRANT_READ_URI_PERMISSION );
		}
		catch (Exception e)
		{
			// Failures are only printed, so a URI without persistable permission is still
			// processed.
			e.printStackTrace();
		}
	}


	// ----------------------------------------------------------------------------------------------
	//
	//			ASSETS
	//
	// ----------------------------------------------------------------------------------------------


	/**
	 * Fully load the asset by it's identifier
	 */
	public boolean loadAssetByURL( final String identifier, final String edgeHandling )
	{
		Logger.d( TAG, "loadAssetByURL( %s, %s )", identifier, edgeHandling );

		// Assets are cached per identifier and edge handling, so the same identifier with another
		// edge handling counts as a separate entry.
		final Asset asset = assets().assetStore.getAssetByUrl( identifier, edgeHandling );
		// A missing asset, or one without a bitmap, is queued for a full load, and its loaded
		// event comes from the task.
		if ( (asset == null) || (asset.bitmap == null))
		{
			_loadQueue.add( new LoadAssetRepresentationTask(extContext, extContext.getActivity(),
					assets().assetStore, identifier, edgeHandling) );
			checkLoadQueue();
		}
		else
		{
			//
			// return the asset
			//
			new Handler().postDelayed(
					new Runnable()
					{
						@Override
						public void run()
						{
							// Posted 200 ms later on the calling thread's looper, so the loaded
							// event always arrives after this call returns, as it does for queued
							// loads.
							extContext.dispatchEvent( "camerarollextended:asset:loaded", CameraRollExtendedEvent.formatAssetForEvent( asset ) );
						}
					}, 200 );
		}

		// Always true; success or failure of the load is reported only through events.
		return true;
	}


	public boolean getAssetBitmapData( String identifier, FREBitmapData bitmapData, String edgeHandling )
	{
		Logger.d( TAG, "getAssetBitmapData( %s, bd, %s )", identifier, edgeHandling );

		boolean result = false;
		Asset asset = assets().assetStore.getAssetByUrl( identifier, edgeHandling );
		if ( asset != null )
		{
			try
			{
				result = FREImageUtils.drawBitmapToBitmapData(asset.bitmap, bitmapData);
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
		else
		{
			Logger.d( TAG, "getAssetBitmapData: ERROR: NO ASSET LOADED" );
		}
		// Runs whether or not drawing succeeded, so the entry for this identifier and edge
		// handling is cleaned up after each call.
		assets().assetStore.cleanupAssetByUrl( identifier, edgeHandling );
		return result;
	}


	public void cleanupCache()
	{
		Logger.d( TAG, "cleanupCache()" );
		assets().assetStore.cleanupCache();
		// Only a hint to the runtime to reclaim the released bitmaps.
		System.gc();
	}


	public void cleanupCacheForAsset( String identifier )
	{
		// Clears the whole store cache, not only the named asset.
		assets().assetStore.cleanupCache();
		System.gc();
		// In this class only this method resets _loadInProgress, so a queued load waits until it
		// is called.
		_loadInProgress = false;
		checkLoadQueue();
		return;
	}


	public String getNativePathForAsset( String identifier, String edgeHandling )
	{
		return assets().getNativePathForAsset( identifier, edgeHandling );
	}


	public boolean getNativePathForAssetAsync( String identifier, String edgeHandling )
	{
		try
		{
			Asset asset = assets().assetStore.getAssetByUrl( identifier, edgeHandling );
			// True means the task was started; the path is delivered by the task, and exceptions
			// during setup return false.
			new GetFileForAssetAsyncTask( extContext, assets().assetStore, asset ).execute();
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return  false;
	}




	//--------------------------------------------------------------------------
	//
	//  ASSETS
	//
	//--------------------------------------------------------------------------

	public AssetsController assets()
	{
		// Built on first use and rebuilt after dispose.
		if (_assetsController == null)
		{
			_assetsController = new AssetsController( extContext );
		}
		return _assetsController;
	}



	//--------------------------------------------------------------------------
	//
	//  PRIVATE METHODS
	//
	//--------------------------------------------------------------------------

	private void checkLoadQueue()
	{
		// Starts at most one task; the next starts only after cleanupCacheForAsset clears the
		// flag.
		if ( !_loadInProgress && !_loadQueue.isEmpty() )
		{
			try
			{
				// The head is removed before it runs, so each queued task is executed at most
				// once.
				LoadAssetRepresentationTask t = _loadQueue.remove( 0 );
				_loadInProgress = true;
				t.execute();
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
	}


}
