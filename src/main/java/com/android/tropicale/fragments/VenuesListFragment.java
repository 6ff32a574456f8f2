/*
 * Lists the venues whose "categories" field equals the "child_id" argument, loaded asynchronously
 * from the "entries" collection, with a map header above the list when any venue has a latitude.
 * prepareView starts the query and sets the heading from the "name" argument. The callback stores
 * the results in mList, builds the header and only then sets the adapter. Tapping the map opens a
 * MapViewFragment dialog with every loaded venue, and tapping a row pushes a VenueDetailsFragment
 * for that venue.
 */
package com.android.tropicale.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tropicale.activities.BaseActivity;
import com.android.tropicale.adapters.VenueListAdapter;
import com.android.tropicale.loaders.EvdeVanQuery;
import com.android.tropicale.loaders.errors.EvdeVanError;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.fragments.MapViewFragment;

import java.util.ArrayList;
import java.util.List;

public class VenuesListFragment extends BaseFragment {
	EvdeVanQuery mQuery;
	/**
	 * Holds the results of the last successful query. It stays null until the callback runs, and
	 * both the header and the map dialog read it.
	 */
	private ArrayList<EvdeVanObject> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		createViewIfNecessory(R.layout.venue_list_view, inflater);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}
	
	@Override
	protected void prepareView() {
		super.prepareView();
		
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
		((TextView)mView.findViewById(R.id.venue_type)).setTypeface(typeFace);
		
		
		final ListView mListView = ((ListView)mView.findViewById(R.id.venue_list));
		mQuery = new EvdeVanQuery("entries");
		mQuery.whereEquals("categories", getArgs().getInt("child_id"));
		
		mQuery.load(new EvdeVanQuery.QueryCallback() {
			
			@Override
			public void done(List<EvdeVanObject> results,
					EvdeVanError mError) {						
				// A null result is shown as a toast with the error message, and the list then gets
				// no adapter.
				if (results!=null) {
					mList = (ArrayList<EvdeVanObject>) results;
					VenueListAdapter mAdapter = new VenueListAdapter(getActivity(), R.layout.venue_list_view);
					mAdapter.addAll(results);
					// The header is added before setAdapter, because ListView expects header views
					// to be in place before an adapter is set.
					addMapHeader();
					mListView.setAdapter(mAdapter);
				}
				else showToast(mError.getMessage());
			}
		});
		((TextView)getView().findViewById(R.id.venue_type)).setText(getArgs().getString("name"));
	}
	
	private void addMapHeader() {
		final ListView mListView = ((ListView)mView.findViewById(R.id.venue_list));

		View header = View.inflate(getActivity(), R.layout.venue_list_header, null);
		MapView mMapView = (MapView) header.findViewById(R.id.mapview);
		mMapView.setDefaultPinDrawable(getResources().getDrawable(R.drawable.mapmarker));
		
		// Stays true unless at least one venue has a latitude; each such venue gets a pin with its
		// title and description.
		boolean hideMap = true;
		for (EvdeVanObject object : mList) {
			if (!object.isNull("latitude")) {
				hideMap = false;
				//Get the lat and long and create a LatLng
				double latitude = object.getDouble("latitude");
				double longitude = object.getDouble("longitude");
				LatLng latLng = new LatLng(latitude, longitude);
				
				//Create a marker for it
				Marker marker = new Marker(mMapView, object.getString("title"), object.getString("description"), latLng);
				mMapView.addMarker(marker);
			}
		}
		// The zoom limits and centre come from the tile provider rather than from the pins, and
		// the map starts at zoom 0. The header is added only when there is at least one pin.
		if (!hideMap) {						
			mMapView.setMinZoomLevel(mMapView.getTileProvider().getMinimumZoomLevel());
			mMapView.setMaxZoomLevel(mMapView.getTileProvider().getMaximumZoomLevel());
			mMapView.setCenter(mMapView.getTileProvider().getCenterCoordinate());
			mMapView.setZoom(0);
			mListView.addHeaderView(header);
		}
		
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch so the header map does not pan; the finger
				// lift opens the dialog with every loaded venue and the category name.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					
					MapViewFragment fragment = new MapViewFragment();
					
					Bundle params = new Bundle();
					params.putParcelableArrayList("venues", mList);
					params.putString("name", getArgs().getString("name"));
					fragment.setArguments(params);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					fragment.show(ft, "dialog");
				}
				return true;
			}
		});
	}
	
	@Override
	protected void wireUIElements() {
		super.wireUIElements();
		final ListView mListView = ((ListView)mView.findViewById(R.id.venue_list));
		
		//Add the open side menu button on the action bar
		mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).toggleDrawer();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle data = new Bundle();
				// The item is read from the ListView's own adapter, which wraps the list adapter
				// once a header exists, so that position also counts the header row.
				data.putParcelable("venue",  (EvdeVanObject)mListView.getAdapter().getItem(position));
				VenueDetailsFragment fragment = new VenueDetailsFragment();
				fragment.setArguments(data);
				// Opens the details screen with the tapped venue stored under "venue", the key
				// VenueDetailsFragment reads.
				pushView(fragment, FragmentTransaction.TRANSIT_ENTER_MASK, false);
			}
		});
	}

}
