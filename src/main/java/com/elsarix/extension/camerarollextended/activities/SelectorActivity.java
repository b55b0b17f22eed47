/*
 * Shows a MultiImageSelectorFragment configured from the BrowseOptions extra and keeps the chosen
 * paths in resultList. The fragment's callbacks update that list, and onSaveInstanceState
 * preserves it across recreation. The activity returns RESULT_OK with the path list from the
 * submit button, from a single-mode pick, or when auto-close is on and the maximum is reached. It
 * returns RESULT_CANCELED from either back control. updateSubmitButton keeps the button label and
 * enabled state in step with the list size and the options' minimum count.
 */
package com.elsarix.extension.camerarollextended.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsarix.extension.camerarollextended.R;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

public class SelectorActivity
extends FragmentActivity
implements MultiImageSelectorFragment.Callback
{
	public static final String TAG = SelectorActivity.class.getSimpleName();


	public static final String EXTRA_OPTIONS = "options";
	// 返回的结果 list
	public static final String EXTRA_RESULT  = "select_result";

	/**
	 * Selected paths in the order they were picked; replaced by the saved list when the activity
	 * is recreated.
	 */
	private ArrayList<String>	resultList = new ArrayList<>();

	/**
	 * Must be present in the launching intent, since the fragment setup, the callbacks and the
	 * button label all read it.
	 */
	private BrowseOptions		_options;
	private Button				mSubmitButton;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		//
		// ----------------------------------------------------------------
		//		OPTIONS
		// ----------------------------------------------------------------
		//

		_options = getIntent().getParcelableExtra( EXTRA_OPTIONS );


		//
		// ----------------------------------------------------------------
		//		SELECTOR FRAGMENT
		// ----------------------------------------------------------------
		//


		Bundle bundle = new Bundle();

		// The camera tile is turned off, which is why onCameraShot does nothing.
		bundle.putBoolean(    "show_camera", false );
		bundle.putInt(        "max_select_count", _options.maximumCount );
		// 1 = multiple selection, 0 = single selection
		bundle.putInt(        "select_count_mode", _options.maximumCount > 1 ? 1 : 0 );
		// asset type: 0 = image, 1 = video, 2 = all
		if ( "video".equals(_options.type))
		{
			bundle.putInt( "asset_type", 1 );
		}
		else if ( "image".equals(_options.type))
		{
			bundle.putInt( "asset_type", 0 );
		}
		else
		{
			// Any other type, null included, shows both images and videos.
			bundle.putInt( "asset_type", 2 );
		}
		

		// The layout has to be set first, because the fragment is added into R.id.image_grid from
		// that layout. A recreated activity keeps its restored fragment and selection.
		setContentView( R.layout.activity_default );
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add( R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle) ).commit();
		}
		else
		{
			resultList = savedInstanceState.getStringArrayList( EXTRA_RESULT );
		}


		
        //
        // 返回按钮
        //
        
		findViewById(R.id.btn_back).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setResult( RESULT_CANCELED );
				finish();
			}
		} );		
		findViewById(R.id.btn_back_txt).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setResult( RESULT_CANCELED );
				finish();
			}
		} );		


		//
		// 确定按钮状态
		//

		mSubmitButton = findViewById( R.id.commit );
		// Sets the initial state before any selection: %count is removed from the label and the
		// button is disabled.
		updateSubmitButton();
		mSubmitButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// With nothing selected the click is ignored, so RESULT_OK is never returned with
				// an empty list from this button.
				if ( resultList != null && resultList.size() > 0 ) {
					// 返回已选择的图片数据
					Intent data = new Intent();
					data.putStringArrayListExtra( EXTRA_RESULT, resultList );
					setResult( RESULT_OK, data );
					finish();
				}
			}
		} );
	}	
	
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		outState.putStringArrayList( EXTRA_RESULT, resultList );
	}


	/**
	 * Left empty because the camera is turned off in the fragment arguments.
	 */
	@Override
	public void onCameraShot( File imageFile )
	{
	}


	@Override
	public void onSingleImageSelected( String path )
	{
		Intent data = new Intent();
		// Single-select mode returns the tapped path at once, without using the submit button.
		resultList.add( path );
		data.putStringArrayListExtra( EXTRA_RESULT, resultList );
		setResult( RESULT_OK, data );
		finish();
	}


	@Override
	public void onImageSelected( String path )
	{
		// The contains check keeps the list free of duplicates if the same path is reported twice.
		if ( !resultList.contains(path) )
			resultList.add( path );
		updateSubmitButton();
		// For example, with maximumCount 3 and autoCloseOnCountReached set, the third selection
		// returns all three paths at once.
		if ( _options.autoCloseOnCountReached && resultList.size() >= _options.maximumCount )
		{
			Intent data = new Intent();
			data.putStringArrayListExtra( EXTRA_RESULT, resultList );
			setResult( RESULT_OK, data );
			finish();
		}
	}


	@Override
	public void onImageUnselected( String path )
	{
		if ( resultList.contains(path) )
			resultList.remove( path );
		updateSubmitButton();
	}


	/**
	 * 更新确定按钮
	 */
	private void updateSubmitButton()
	{
        // A null or empty list gives the bare submit label and a disabled button.
        if ( ( resultList==null ) || ( resultList.size()<=0 ) )
        {
            mSubmitButton.setText( _options.submitLabel.replace("%count", "") );
            mSubmitButton.setEnabled( false );
        }
        else
        {
            // For example, submitLabel "Done %count" and countLabel "(%selected/%total)" with 2 of
            // 5 selected give "Done (2/5)".
            mSubmitButton.setText( _options.submitLabel.replace("%count",  _options.countLabel.replace("%selected", Integer.toString(resultList.size())).replace("%total", Integer.toString(_options.maximumCount))) );
		    // The button stays disabled until minimumCount is reached; with minimumCount 2 and one
		    // path selected, it cannot be pressed.
		    mSubmitButton.setEnabled( resultList.size() >= _options.minimumCount );
        }
	}
}
