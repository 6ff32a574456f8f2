/*
 * Shows one venue passed in the fragment arguments under "venue". It fills in the description, the
 * address with an icon glyph, a one-marker map, a paged photo gallery, a tappable phone row,
 * call-to-action link rows and key/value rows. prepareView reads the venue into mVenueObject
 * before anything else, because checkAndAddResource and addNameValuePairs both read that field and
 * are only called afterwards. Rows are appended to containers inside mView. The address, map and
 * gallery sections are hidden when the venue has no data for them. Releasing a touch on the map
 * opens a MapViewFragment dialog for this single venue.
 */
package com.evdevan.editionmiami.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.InfoWindow;
import com.mapbox.mapboxsdk.views.MapView;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.adapters.ImagePagerAdapter;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.utils.MathHelper;
import com.evdevan.editionmiami.views.SelectionIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layout venue_details_view through createViewIfNecessory and fills it from the parcelled
 * venue in prepareView.
 */
public class VenueDetailsFragment extends BaseFragment {

    /**
     * Photo entries read from the venue's "photos" list; when it is null or empty the whole
     * gallery section is hidden.
     */
    private List<EvdeVanObject> mImages;
    /**
     * Set at the start of prepareView from the arguments; every other method here reads it, so
     * none of them may run before that assignment.
     */
    private EvdeVanObject mVenueObject;

    /**
     * Marker variant whose tooltip is built from the custom_tooltip layout rather than the map
     * library's default.
     */
    public static class CustomMarker extends Marker {

        public CustomMarker(MapView mv, String aTitle, String aDescription, LatLng aLatLng) {
            super(mv, aTitle, aDescription, aLatLng);
        }

        @Override
        protected InfoWindow createTooltip(MapView mv) {
            return new InfoWindow(R.layout.custom_tooltip, mv);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createViewIfNecessory(R.layout.venue_details_view, inflater);
        super.onCreateView(inflater, container, savedInstanceState);

        return mView;
    }

    @SuppressWarnings("deprecation")
    private void checkAndAddResource(int type) {

        if (type == 0) {
            final String phone = mVenueObject.getString("phone");
            // A missing or empty phone string adds no row at all.
            if (phone != null && phone.length() > 0) {

                final Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_bold.otf");
                CheckedTextView view = (CheckedTextView) View.inflate(getActivity(), R.layout.venue_details_item, null);
                view.setTypeface(typeFace);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // 10dp converted to pixels for the current screen density, applied to left, top
                // and right only, so stacked rows are spaced by their top margins.
                int margin = (int) MathHelper.convertDpToPixel(10f, getActivity());
                params.setMargins(margin, margin, margin, 0);
                view.setLayoutParams(params);
                view.setText(phone);

                ((LinearLayout) mView.findViewById(R.id.items_container)).addView(view);

                // call the venue on tap
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String number = "tel:" + phone;
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android allows only with the CALL_PHONE permission.
                        startActivityForResult(callIntent, 1);
                    }
                });
            }
        } else {
            // add cta urls
            final List<EvdeVanObject> links = mVenueObject.getList("cta_links");
            // One typeface is loaded here and shared by all the link rows built in the loop.
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_bold.otf");

            for (int i = 0; i < links.size(); i++) {

                final EvdeVanObject link = links.get(i);

                String title = link.getString("title");
                // Entries with a null or empty title are skipped and get no row.
                if (title != null && title.length() > 0) {
                    View view = View.inflate(getActivity(), R.layout.cta_link_item, null);
                    TextView textView = (TextView) view.findViewById(R.id.link_text);
                    textView.setTypeface(typeFace);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin = (int) MathHelper.convertDpToPixel(10f, getActivity());
                    // Only the entry that is last in the list gets a bottom margin; with three
                    // links, the third gets 10dp below it and the others 0. If that last entry has
                    // no title, no row gets a bottom margin.
                    params.setMargins(margin, margin, margin, links.indexOf(link) == links.size() - 1 ? margin : 0);

                    textView.setText(title);
                    view.setLayoutParams(params);

                    TextView iconText = (TextView) view.findViewById(R.id.icon_text);
                    // 0x1F517 lies above the Basic Multilingual Plane, so Character.toChars
                    // returns two chars (a surrogate pair), and the String built from them holds
                    // both.
                    String iconChar = new String(Character.toChars(0x1F517));
                    iconText.setText(iconChar);

                    ((LinearLayout) mView.findViewById(R.id.items_container)).addView(view);

                    // open the link in a browser on tap
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The url is read from the captured entry at tap time, not when the
                            // row is built. A link without one opens nothing.
                            if (link.isNull("url") || link.getString("url").length() == 0) return;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getString("url")));
                            startActivity(browserIntent);
                        }
                    });
                }
            }
        }

    }

    /**
     * Appends one bold "key: " plus regular value row to style_container for each usable entry in
     * "key_value_pairs". The container is made visible only when the first row is actually added,
     * so with no usable pairs it keeps whatever visibility the layout gives it.
     */
    private void addNameValuePairs() {
        if (!mVenueObject.isNull("key_value_pairs")) {

            List<EvdeVanObject> mList = mVenueObject.getList("key_value_pairs");

            if (mList != null && mList.size() > 0) {
                LinearLayout mLinearContainer = ((LinearLayout) mView.findViewById(R.id.style_container));

                Typeface typeFaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_regular.otf");
                Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_bold.otf");

                for (EvdeVanObject pair : mList) {
                    String key = pair.getString("key");
                    String value = pair.getString("value");
                    // Both parts must be non-null and non-blank after trimming; for example, key "
                    // Dress " with value "Casual" shows as "Dress: " followed by "Casual", while a
                    // value of "  " drops the pair.
                    if (key != null && value != null) {
                        key = key.trim();
                        value = value.trim();
                        if (key.length() > 0 && value.length() > 0) {
                            mLinearContainer.setVisibility(View.VISIBLE);
                            View pairView = View.inflate(getActivity(), R.layout.name_value_pair_view, null);
                            TextView nameView = (TextView) pairView.findViewById(R.id.key);
                            TextView valueView = (TextView) pairView.findViewById(R.id.value);

                            nameView.setTypeface(typeFaceBold);
                            valueView.setTypeface(typeFaceRegular);

                            nameView.setText(key + ": ");
                            valueView.setText(value);

                            mLinearContainer.addView(pairView);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        final SelectionIndicatorView selectionIndicator = (SelectionIndicatorView) mView.findViewById(R.id.selection_indicator);

        mVenueObject = getArgs().getParcelable("venue");
        // Read once here; the gallery code below branches on whether it is null, empty, one item
        // or more.
        mImages = mVenueObject.getList("photos");

        String description = mVenueObject.getString("description");
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_regular.otf");
        ((TextView) mView.findViewById(R.id.venue_summary)).setText(description);
        ((TextView) mView.findViewById(R.id.venue_summary)).setTypeface(typeFace);

        String address = mVenueObject.getString("address");
        if (address != null && address.length() > 0) {
            Typeface typefaceIcon = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "symbolicons.otf");
            // A private-use code point that only renders as an icon with the symbolicons typeface
            // applied on the next lines.
            String iconChar = new String(Character.toChars(0xE672));
            ((TextView) mView.findViewById(R.id.address_icon)).setText(iconChar);
            ((TextView) mView.findViewById(R.id.address_icon)).setTypeface(typefaceIcon);
            ((TextView) mView.findViewById(R.id.venue_address)).setText("  " + address);
            ((TextView) mView.findViewById(R.id.venue_address)).setTypeface(typeFace);
        } else {
            mView.findViewById(R.id.venue_address).setVisibility(View.GONE);
        }

        // Holds at most the one venue point and is used at the end to fit the map zoom.
        ArrayList<LatLng> mLocationList = new ArrayList<LatLng>(1);
        final MapView mapView = (MapView) mView.findViewById(R.id.mapview);

        // Only "latitude" is checked; "longitude" is read whenever latitude is present.
        if (!mVenueObject.isNull("latitude")) {
            mapView.setDefaultPinDrawable(getResources().getDrawable(R.drawable.mapmarker));
            LatLng coords;
            Marker mk;
            double lat = mVenueObject.getDouble("latitude");
            double lon = mVenueObject.getDouble("longitude");
            coords = new LatLng(lat, lon);
            mk = new Marker(mapView, mVenueObject.getString("title"), "", coords);
            mapView.addMarker(mk);
            mLocationList.add(coords);
            // Wraps the single venue in a list so MapViewFragment receives the same "venues" list
            // shape the list screen sends.
            final ArrayList<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
            mList.add(mVenueObject);
            mapView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true for every event consumes all touches, so the map cannot be
                    // panned here; each finger release opens a new map dialog.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MapViewFragment frag = new MapViewFragment();
                        Bundle b = new Bundle();
                        b.putParcelableArrayList("venues", mList);
                        b.putString("name", mVenueObject.getString("title"));
                        frag.setArguments(b);

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        frag.show(ft, "dialog");
                    }
                    return true;
                }
            });
        } else {
            mapView.setVisibility(View.GONE);
        }

        mView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (mImages != null && mImages.size() > 0) {

            final ViewPager pager = (ViewPager) mView.findViewById(R.id.venue_image_pager);
            // With a single photo the indicator is hidden and gets neither a count nor a listener.
            if (mImages.size() == 1) {
                selectionIndicator.setVisibility(View.GONE);
            } else {
                // Keeps the indicator and the pager in step both ways: a tap on the indicator
                // moves the pager, and a page change (from the listener below) moves the
                // indicator.
                selectionIndicator.setmCount(mImages.size());
                selectionIndicator.setOnSelectionChangeListener(new SelectionIndicatorView.OnSelectionListener() {

                    @Override
                    public void onSelectionChanged(int newSelection) {
                        pager.setCurrentItem(newSelection);
                    }
                });
            }

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectionIndicator.setmSelection(position);
                }
            });

            // Uses the child fragment manager, as pages that are fragments nested inside this
            // fragment require.
            pager.setAdapter(new ImagePagerAdapter(getChildFragmentManager(), mImages));

        } else {
            mView.findViewById(R.id.images_gallery).setVisibility(View.GONE);
        }

        ((TextView) mView.findViewById(R.id.venue_type)).setText(mVenueObject.getString("title"));
        // The title reuses the typeFace variable, now set to the extrabold face.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "proxima_nova_extrabold.otf");
        ((TextView) mView.findViewById(R.id.venue_type)).setTypeface(typeFace);

        checkAndAddResource(0);
        checkAndAddResource(1);

        addNameValuePairs();

        // The zoom only runs when a marker was added; with one point, the bounding box collapses
        // around that single coordinate.
        if (mLocationList.size() != 0) {
            // zoom to fit markers
            BoundingBox bb = MathHelper.createBoundingBox(mLocationList);
            mapView.zoomToBoundingBox(bb, true, true, true);
        }
    }
}
