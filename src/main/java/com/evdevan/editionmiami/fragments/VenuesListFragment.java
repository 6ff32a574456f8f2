/*
 * Lists the venues of one category by querying "entries" whose "categories" equals the "child_id"
 * argument, then fills a VenueListAdapter with the result. When any venue has both coordinates, a
 * map with one marker per such venue is added above the list as a header. Releasing a touch on
 * that map opens a MapViewFragment dialog with the whole result list. Tapping a row pushes a
 * VenueDetailsFragment for that venue. mList is assigned only in the query callback and is then
 * read by addMapHeader and the map's touch listener, so the header must be built only after that
 * assignment.
 */
package com.evdevan.editionmiami.fragments;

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

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.activities.BaseActivity;
import com.evdevan.editionmiami.adapters.VenueListAdapter;
import com.evdevan.editionmiami.loaders.EvdeVanQuery;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.utils.MathHelper;

import java.util.ArrayList;
import java.util.List;

public class VenuesListFragment extends BaseFragment {

    /**
     * Set only when the query succeeds; the cast requires the loader to hand back an ArrayList,
     * otherwise it throws ClassCastException.
     */
    private ArrayList<EvdeVanObject> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createViewIfNecessory(R.layout.venue_list_view, inflater);
        super.onCreateView(inflater, container, savedInstanceState);

        return mView;
    }

    EvdeVanQuery mQuery;

    @Override
    protected void prepareView() {
        super.prepareView();

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_bold.otf");
        ((TextView) mView.findViewById(R.id.venue_type)).setTypeface(typeFace);

        final ListView mListView = (ListView) mView.findViewById(R.id.venue_list);

        mQuery = new EvdeVanQuery("entries");
        // Filters entries to the category id passed in the arguments under "child_id".
        mQuery.whereEquals("categories", getArgs().getInt("child_id"));
        mQuery.load(new EvdeVanQuery.QueryCallback() {

            @Override
            public void done(List<EvdeVanObject> mItems, EvdeVanError mException) {
                // A null item list is treated as failure, and the error's message is shown as a
                // toast.
                if (mItems != null) {
                    mList = (ArrayList<EvdeVanObject>) mItems;
                    VenueListAdapter mAdapter = new VenueListAdapter(getActivity(), R.layout.venue_list_view);
                    mAdapter.addAll(mItems);

                    // The header is added before setAdapter, because older Android versions reject
                    // addHeaderView once an adapter is set.
                    addMapHeader();

                    mListView.setAdapter(mAdapter);
                } else {
                    showToast(mException.getMessage());
                }
            }
        });

        ((TextView) getView().findViewById(R.id.venue_type)).setText(getArgs().getString("name"));
    }

    private void addMapHeader() {
        final ListView mListView = (ListView) mView.findViewById(R.id.venue_list);

        View mMapHeaderView = View.inflate(getActivity(), R.layout.venue_list_header, null);
        MapView mMapView = (MapView) mMapHeaderView.findViewById(R.id.mapview);
        mMapView.setDefaultPinDrawable(getResources().getDrawable(R.drawable.mapmarker));

        LatLng coords;
        Marker mk;
        boolean hideMap = true;
        // Pre-sized to the venue count, which is the most points it can receive.
        ArrayList<LatLng> mLocationList = new ArrayList<LatLng>(mList.size());
        for (EvdeVanObject object : mList) {
            // Both coordinates must be present here, so venues without them still appear in the
            // list but get no marker.
            if (!object.isNull("latitude") && !object.isNull("longitude")) {
                hideMap = false; // at least one venue has latlng. let's show the map view header

                double lat = object.getDouble("latitude");
                double lon = object.getDouble("longitude");
                coords = new LatLng(lat, lon);
                mLocationList.add(coords);
                mk = new Marker(mMapView, object.getString("title"), object.getString("description"), coords);
                mMapView.addMarker(mk);
            }
        }

        if (!hideMap) {
            // Zoom limits and the center come from the tile provider, and the zoom starts at 0;
            // the bounding-box zoom at the end then narrows the view to the markers.
            mMapView.setMinZoomLevel(mMapView.getTileProvider().getMinimumZoomLevel());
            mMapView.setMaxZoomLevel(mMapView.getTileProvider().getMaximumZoomLevel());
            mMapView.setCenter(mMapView.getTileProvider().getCenterCoordinate());
            mMapView.setZoom(0);

            mListView.addHeaderView(mMapHeaderView);
        }

        // Consumes every touch, so the header map does not pan; on release it opens the dialog
        // with the full mList, including venues that have no coordinates.
        mMapView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MapViewFragment frag = new MapViewFragment();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("venues", mList);
                    b.putString("name", getArgs().getString("name"));
                    frag.setArguments(b);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    frag.show(ft, "dialog");
                }
                return true;
            }
        });

        // Fits the view to the collected points; when no venue had coordinates, no header is added
        // and this step is skipped.
        if (mLocationList.size() > 0) {
            // zoom to fit markers
            BoundingBox bb = MathHelper.createBoundingBox(mLocationList);
            mMapView.zoomToBoundingBox(bb, true, true, true);
        }
    }

    @Override
    protected void wireUIElements() {
        super.wireUIElements();

        final ListView mListView = (ListView) mView.findViewById(R.id.venue_list);

        mView.findViewById(R.id.drawer_toggle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).toggleDrawer();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Once the map header is added, getAdapter() returns the header-wrapping adapter.
                // Its positions already count the header, so position maps to the right venue.
                b.putParcelable("venue", (EvdeVanObject) mListView.getAdapter().getItem(position));

                VenueDetailsFragment fragment = new VenueDetailsFragment();
                fragment.setArguments(b);
                // Pushes the details screen with the TRANSIT_ENTER_MASK transition and false as
                // the third argument.
                pushView(fragment, FragmentTransaction.TRANSIT_ENTER_MASK, false);
            }
        });
    }
}
