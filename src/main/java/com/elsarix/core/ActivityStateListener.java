/*
 * Lets a controller receive activity results from the AIR activity wrapper. Subclasses override
 * the callback for the requests they handle.
 */
package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;

/**
 * Base of the controllers that the AIR activity wrapper tells of activity results. Subclasses
 * override what they handle.
 */
public abstract class ActivityStateListener implements ActivityResultCallback
{
	/**
	 * Does nothing, so a subclass that has no interest in results does not need to override it.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
	}
}
