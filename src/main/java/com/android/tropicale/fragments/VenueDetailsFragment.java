/*
 * Shows one venue passed in the arguments under "venue": its description, address, a single-pin
 * map, a photo pager with a dot indicator, a phone row, call-to-action link rows and trimmed
 * key/value rows. prepareView reads the venue into mVenueObject and mImages first, then fills each
 * section in turn, and the two row builders and addNameValuePairs rely on mVenueObject already
 * being set. Sections with no data are hidden with GONE rather than left empty. Tapping the map
 * opens a MapViewFragment dialog holding just this venue, and the back button hands off to the
 * activity's back handling.
 */
package com.android.tropicale.fragments;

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

import com.android.tropicale.adapters.ImagePagerAdapter;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.utils.MathHelper;
import com.android.tropicale.views.SelectionIndicatorView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.fragments.MapViewFragment;

import java.util.ArrayList;
import java.util.List;

public class VenueDetailsFragment extends BaseFragment {
	/**
	 * Set in prepareView from the "venue" argument; every other method here reads it, so they must
	 * run after that assignment.
	 */
	private EvdeVanObject mVenueObject;
	/**
	 * The venue's "photos" list; when it is null or empty the whole gallery is hidden.
	 */
	private List<EvdeVanObject> mImages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before the base call, and mView is what gets returned.
		createViewIfNecessory(R.layout.venue_details_view, inflater);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	/**
	 * Appends clickable rows to items_container: type 0 adds at most one phone row, while any
	 * other value adds one row per link with a non-empty title. Rows are only ever appended, so
	 * calling this twice with the same type adds the rows twice.
	 */
	private void checkAndAddResource(int type) {
		//The type:0 is phone, 1 is Call to action links
		
		if (type==0) {
			//Check phone
			final String phone = mVenueObject.getString("phone");
			// A null or empty phone adds no row at all.
			if (phone==null || phone.length()<=0) return;
			
			//Add phone view
			Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
			CheckedTextView view = (CheckedTextView) View.inflate(getActivity(), R.layout.venue_details_item, null);
			view.setTypeface(typeFace);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 10dp converted to pixels for the device density; the phone row gets this margin on
			// the left, top and right but none below.
			int margin = (int) MathHelper.convertDpToPixel(10, getActivity());
			params.setMargins(margin, margin, margin, 0);
			view.setLayoutParams(params);
			view.setText(phone);
			((LinearLayout)mView.findViewById(R.id.items_container)).addView(view);
			
			//Attach the on click listener
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stored phone text follows the "tel:" scheme unchanged, and ACTION_CALL
					// asks the system to place the call directly rather than just opening the
					// dialer.
					String number = "tel:" + phone;
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
					startActivityForResult(callIntent, 1);
				}
			});
			
		} else {
			//Check CTA
			final List<EvdeVanObject> links = 	mVenueObject.getList("cta_links");
			
			// Loaded once and shared by every link row instead of being created per row.
			Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
			//Add the items to the parent view
			for (final EvdeVanObject link : links) {
				final String title = link.getString("title");
				
				// Links without a title are skipped, so the number of rows can be smaller than the
				// number of entries.
				if (title==null || title.length()<=0) continue;
				
				CheckedTextView view = (CheckedTextView) View.inflate(getActivity(), R.layout.venue_details_item, null);
				view.setTypeface(typeFace);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int margin = (int) MathHelper.convertDpToPixel(10, getActivity());
				// Only the link that indexOf places at the last index gets a bottom margin, which
				// closes off the list; with three links, indices 0 and 1 get 0 below and index 2
				// gets 10dp.
				params.setMargins(margin, margin, margin, links.indexOf(link)==links.size()-1?margin:0);
				view.setText(title);
				view.setLayoutParams(params);
				
				((LinearLayout)mView.findViewById(R.id.items_container)).addView(view);
				
				//Attach the onclick listener
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The url is read when tapped, not when the row is built. A link without one
						// opens nothing.
						if (link.isNull("url") || link.getString("url").length()<=0) return;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getString("url")));
						startActivity(browserIntent);						
					}
				});
			}
		}
	}

	/**
	 * Adds one row to style_container for each pair whose key and value are both non-null and
	 * still non-empty after trimming. The container is made visible only when a row is actually
	 * added, so a list of blank pairs leaves it as the layout set it.
	 */
	private void addNameValuePairs() {
		if (!mVenueObject.isNull("key_value_pairs")) {
			List<EvdeVanObject> mList = mVenueObject.getList("key_value_pairs");
			
			if (mList!=null && mList.size()>0) {
				LinearLayout container = ((LinearLayout)mView.findViewById(R.id.style_container));
				 Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_regular.otf");
				 Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_bold.otf");
	
				for (EvdeVanObject pair : mList) {
					//Check for nulls
					String keyText = pair.getString("key");
					String valueText = pair.getString("value");
					
					// A pair missing either side is skipped before trimming, so trim is never
					// called on null.
					if (keyText==null || valueText==null) continue;
					
					//Trim and check for length
					keyText = keyText.trim();
					valueText = valueText.trim();
					if (keyText.length()<=0 || valueText.length()<=0) continue;	
					
					// Only reached by a pair that will be shown, so the container appears only
					// once it gets at least one row.
					container.setVisibility(View.VISIBLE);
					
					View view = View.inflate(getActivity(), R.layout.name_value_pair_view, null);
					
					TextView key = (TextView) view.findViewById(R.id.key);
					TextView value = (TextView) view.findViewById(R.id.value);
					
					key.setTypeface(typeFaceBold);
					value.setTypeface(typeFace);
					
					// The key is bold with ": " appended; for example, key "Dress code " and value
					// " Smart " become "Dress code: " and "Smart".
					key.setText(keyText + ": ");
					value.setText(valueText);
					
					container.addView(view);
				}
			}
		}					
	}
	
	@Override
	protected void prepareView() {
		super.prepareView();
		final SelectionIndicatorView selectionIndicator = (SelectionIndicatorView) mView
				.findViewById(R.id.selection_indicator);
		//Get the details of the venue
		mVenueObject = getArgs().getParcelable("venue");
		mImages = mVenueObject.getList("photos");
		String description = mVenueObject.getString("description");
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_regular.otf");
		
		
		//Set the values to the Views			
		((TextView)mView.findViewById(R.id.venue_summary)).setText(description);
		((TextView)mView.findViewById(R.id.venue_summary)).setTypeface(typeFace);
		
		String address = mVenueObject.getString("address");
		// A missing or empty address hides the address view instead of leaving a blank line.
		if (address!=null && address.length()>0) {
			((TextView)mView.findViewById(R.id.venue_address)).setText(address);
			((TextView)mView.findViewById(R.id.venue_address)).setTypeface(typeFace);
		}
		else mView.findViewById(R.id.venue_address).setVisibility(View.GONE);

		
		final MapView mapView = (MapView) mView.findViewById(R.id.mapview);
		
		// Only latitude is checked here. When it is present, the map gets one pin titled with the
		// venue's title and is centred on it; otherwise the map view is hidden.
		if (!mVenueObject.isNull("latitude")) {
			mapView.setDefaultPinDrawable(getResources().getDrawable(R.drawable.mapmarker));
			
			//Get the lat and long and create a LatLng
			double latitude = mVenueObject.getDouble("latitude");
			double longitude = mVenueObject.getDouble("longitude");
			LatLng latLng = new LatLng(latitude, longitude);
			
			Marker marker = new Marker(mapView, mVenueObject.getString("title"), "", latLng);
			mapView.addMarker(marker);
			mapView.setCenter(latLng);
			
			// Caps how far the embedded map can zoom in.
			mapView.setMaxZoomLevel(7.0f);
			
			// The dialog reads a list of venues under "venues", so this single venue is wrapped in
			// a one-item list.
			final ArrayList<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			mList.add(mVenueObject);
			
			mapView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch, so the embedded map never pans or zooms
					// itself; only the finger lift opens the full map dialog titled with the
					// venue's title.
					if (event.getAction()==MotionEvent.ACTION_UP) {
						MapViewFragment fragment = new MapViewFragment();
						
						Bundle params = new Bundle();
						params.putParcelableArrayList("venues", mList);
						params.putString("name", mVenueObject.getString("title"));
						fragment.setArguments(params);
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						fragment.show(ft, "dialog");
					}
					return true;
				}
			});
		}
		else {
			mapView.setVisibility(View.GONE);
		}

		//Set the back button behaviour
		mView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		//Set the view pager
		if (mImages != null && mImages.size() > 0) {
			final ViewPager pager = (ViewPager) mView
					.findViewById(R.id.venue_image_pager);
			
			// With one photo the indicator is hidden. With more, it gets the photo count and is
			// linked both ways: tapping a dot moves the pager, and a page change moves the dot.
			if (mImages.size()==1) selectionIndicator.setVisibility(View.GONE);
			else {
				selectionIndicator.setmCount(mImages.size());
				selectionIndicator
				.setOnSelectionChangeListener(new SelectionIndicatorView.OnSelectionListener() {

					@Override
					public void onSelectionChanged(int position) {
						pager.setCurrentItem(position);
					}
				});
			
			}

			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					selectionIndicator.setmSelection(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			// The adapter is set only after the page listener is attached.
			pager.setAdapter(new ImagePagerAdapter(getChildFragmentManager(),
					mImages));
		} else mView.findViewById(R.id.images_gallery).setVisibility(View.GONE);
		
		
		//Set the view for the category list header
		((TextView)mView.findViewById(R.id.venue_type)).setText(mVenueObject.getString("title"));
		// The same variable is reused for the title header, now with the extra-bold face.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova_extrabold.otf");
		((TextView)mView.findViewById(R.id.venue_type)).setTypeface(typeFace);
		
		
		//Check for call to action links and for phone numbers
		checkAndAddResource(0);
		// The phone row is added before the link rows, so it always comes first in
		// items_container.
		checkAndAddResource(1);
		
		//Add name value pairs
		addNameValuePairs();
	}

}
