// Stand-in for the multi-image-selector library's MultiImageSelectorFragment, which no registry
// reached here serves: lists the device's images and/or videos from MediaStore in a grid and tells
// its Callback of taps.
package me.nereo.multi_image_selector;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorFragment extends Fragment
{
	public interface Callback
	{
		void onSingleImageSelected( String path );

		void onImageSelected( String path );

		void onImageUnselected( String path );

		void onCameraShot( File imageFile );
	}

	private final List<String> _paths = new ArrayList<>();
	private final List<String> _selected = new ArrayList<>();
	private Callback _callback;

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		_callback = (Callback) context;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		final Bundle args = getArguments();
		final int assetType = args.getInt( "asset_type", 2 );
		if (assetType != 1) query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		if (assetType != 0) query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI );

		final GridView grid = new GridView( getActivity() );
		grid.setNumColumns( 3 );
		grid.setChoiceMode( AbsListView.CHOICE_MODE_MULTIPLE );
		// Cells show each path as text and there is no camera tile, so onCameraShot is never
		// called here, unlike the library's fragment, which shows thumbnails.
		grid.setAdapter( new ArrayAdapter<>( getActivity(), android.R.layout.simple_list_item_activated_1, _paths ) );
		grid.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				String path = _paths.get( position );
				if (args.getInt( "select_count_mode", 1 ) == 0)
				{
					_callback.onSingleImageSelected( path );
				}
				else if (_selected.remove( path ))
				{
					_callback.onImageUnselected( path );
				}
				else if (_selected.size() < args.getInt( "max_select_count", 9 ))
				{
					_selected.add( path );
					_callback.onImageSelected( path );
				}
				grid.setItemChecked( position, _selected.contains( path ) );
			}
		} );
		return grid;
	}

	private void query( Uri uri )
	{
		Cursor cursor = getActivity().getContentResolver().query( uri, new String[] { MediaStore.MediaColumns.DATA },
				null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC" );
		if (cursor == null) return;
		while (cursor.moveToNext())
		{
			_paths.add( cursor.getString( 0 ) );
		}
		cursor.close();
	}
}
