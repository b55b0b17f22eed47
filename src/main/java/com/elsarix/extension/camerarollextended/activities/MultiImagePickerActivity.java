/*
 * Bridges the custom picker back to the extension. onCreate forwards the caller's browse options
 * to SelectorActivity and waits for its result. onActivityResult turns each returned file path
 * into an Asset, registers it in the shared asset store, and dispatches a select or cancel event
 * through the static extContext before finishing. extContext must be set before the result
 * arrives, or no event is sent.
 */
package com.elsarix.extension.camerarollextended.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts SelectorActivity once per browse from onCreate, turns its result into an extension event,
 * then finishes itself.
 */
public class MultiImagePickerActivity
extends Activity
{
	public static final String TAG = MultiImagePickerActivity.class.getSimpleName();

	//
	//	Settings
	//


	public static final int BROWSE_REQUEST_CODE = 2;

	/**
	 * Static so the launching code can hand over the context before this activity exists;
	 * CameraRollExtendedController.browseForAsset assigns it before starting this activity.
	 */
	public static IExtensionContext extContext;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// On recreation the selector is not launched a second time, because the first launch's
		// result is still delivered to the recreated activity.
		if (savedInstanceState != null) return;

		//
		//	launch the browse
		//

		Intent intent = new Intent( this, SelectorActivity.class );
		// The cast selects the Parcelable overload of putExtra for the generic getParcelableExtra
		// result, so the options pass through unchanged.
		intent.putExtra( SelectorActivity.EXTRA_OPTIONS, (Parcelable) getIntent().getParcelableExtra(SelectorActivity.EXTRA_OPTIONS) );
		startActivityForResult( intent, BROWSE_REQUEST_CODE );
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, "" );

		// Without a context no event can be sent, but the activity still reaches finish below.
		if (extContext == null)
		{
			Logger.d( TAG, "ERROR::extContext not set" );
		}
		else
		{
			if ( requestCode == BROWSE_REQUEST_CODE )
			{
				if ( resultCode == Activity.RESULT_OK )
				{
					List<String> selected = data
							.getStringArrayListExtra( SelectorActivity.EXTRA_RESULT );

					ArrayList<Asset>	assets  = new ArrayList<>();
					for ( String path : selected )
					{
						Logger.d( TAG, "SELECTED: %s", path );

						Asset asset = new Asset();
						// The selector returns plain file paths, so each one is wrapped as a file
						// URI before the asset details are filled in.
						asset.uri = Uri.fromFile( new File( path ) );
						Asset.populateAssetFromUri( this, asset );
						Logger.d( TAG, "ASSET: %s", asset.toString() );

						CameraRollExtendedExtension.context.controller().assets().assetStore.addAsset( asset );

						try
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							{
								getContentResolver().takePersistableUriPermission( asset.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION );
							}
						}
						catch (Exception e)
						{
							// A failure to take the URI permission is only reported, and the asset
							// is still added to the event list.
							Errors.handleException( e );
						}

						assets.add( asset );
					}

					extContext.dispatchEvent( "camerarollextended:select", CameraRollExtendedEvent.formatAssetsForEvent( assets ) );
				}
				else
				{
					// Any result other than RESULT_OK, including the selector's back controls, is
					// reported as a cancel.
					extContext.dispatchEvent( "camerarollextended:cancel", "" );
				}


			}
		}
		// Reached on every path, so this activity never stays on screen once a result is handled.
		finish();
	}

}
