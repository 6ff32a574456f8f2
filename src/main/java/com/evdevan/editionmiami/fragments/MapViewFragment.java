/*
 * Shows a list of venues as pins on a full-screen map dialog. onCreate sets a black theme without
 * a title bar, onCreateDialog attaches the slide animation style, onCreateView inflates the map
 * layout, and onViewCreated wires the close button, titles the dialog from the "name" argument,
 * then calls prepareView. prepareView reads the "venues" parcelable list from the arguments, adds
 * a marker for each venue that has a latitude, centres on the last such venue and zooms so all
 * collected points fit.
 */
package com.evdevan.editionmiami.fragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.utils.MathHelper;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.evdevan.editionmiami.R;

import java.util.ArrayList;

/**
 * this class showing venue on MapView
 *
 */
public class MapViewFragment extends DialogFragment {
	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.map_fragment_view,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/**
		 * click listener on close button 
		 */
		view.findViewById(R.id.close_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		/**
		 * set custom fonts on TextView
		 */
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proxima_nova_bold.otf");
		((TextView) view.findViewById(R.id.venue_type)).setTypeface(typeFace);
		((TextView) view.findViewById(R.id.venue_type)).setText(getArguments().getString("name"));
		// This runs here rather than in onCreateView because prepareView finds the map through
		// getView(), which only returns the layout once onCreateView has returned it.
		prepareView();
	}

	/**
	 * Setting dialog slide_in and slide_out Animation 
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The style sets the window's enter and exit animations, so the dialog slides in and out
		// instead of using the default transition.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar);

	}
	/**
	 * pin the venues on the mapView 
	 */
	private void prepareView() {

		mMapView = (MapView) getView().findViewById(R.id.mapview);
		mMapView.setDefaultPinDrawable(getResources().getDrawable(
				R.drawable.mapmarker));
		// The arguments must hold both "name" and "venues"; each venue's title and description
		// become the text of its marker.
		ArrayList<EvdeVanObject> mLocations = getArguments().getParcelableArrayList("venues");
		ArrayList<LatLng> mlist = new ArrayList<LatLng>(mLocations.size());
		LatLng latLng = null;
		for(EvdeVanObject object:mLocations)
		{	
			// A venue with a null latitude gets no marker and adds no point to the bounding box.
			if(!object.isNull("latitude"))
			{
				double lat =object.getDouble("latitude");
				double lon = object.getDouble("longitude");
			    latLng = new LatLng(lat, lon);
	        	mlist.add(latLng);
	        	//add a marker for the venue on mapView
				 Marker marker = new Marker(mMapView, object.getString("title"), object.getString("description"), latLng);
			     mMapView.addMarker(marker);				 
			}			
		}	
		//center on the last venue with a location
		 mMapView.setCenter(latLng); 
		 //zoom to the bounding box of all venues
		 mMapView.zoomToBoundingBox(MathHelper.createBoundingBox(mlist), true, true, true);
		
	}

}
