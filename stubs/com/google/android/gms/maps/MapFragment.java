// Stand-in for Google Play services' MapFragment (the map renderer is not on these machines): a
// framework Fragment whose view is a plain, empty map surface. The map is ready once that view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment
{
	private final GoogleMap _map = new GoogleMap();
	private final List<OnMapReadyCallback> _waiting = new ArrayList<>();

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Returns an empty FrameLayout, so nothing is drawn, unlike the Maps SDK's fragment, which
		// renders the map in its view.
		return new FrameLayout( inflater.getContext() );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		for (OnMapReadyCallback callback : _waiting)
		{
			callback.onMapReady( _map );
		}
		_waiting.clear();
	}

	public void getMapAsync( OnMapReadyCallback callback )
	{
		if (getView() == null) _waiting.add( callback );
		else callback.onMapReady( _map );
	}
}
