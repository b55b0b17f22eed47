// Stand-in for the Adobe AIR application's activity (the host): loads a native extension as the
// runtime does and hands its own activity results to the AndroidActivityWrapper's listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AIRActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( new FrameLayout( this ) );
	}

	/** initialize, createContext, bind the context to this activity, getFunctions. */
	public FREContext loadExtension( FREExtension extension )
	{
		extension.initialize();
		FREContext context = extension.createContext( "" );
		context.bind( this );
		return context;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( requestCode, resultCode, data );
	}
}
