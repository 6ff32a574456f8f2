/*
 * Adapter for venue rows that shows each venue's "title", its "description", and the thumbnail of
 * its first photo. Views are found once per inflated row and kept in a ViewHolder on the row's
 * tag, so recycled rows skip the findViewById calls. The fonts are loaded in the two-argument
 * constructor and applied only when a row is created.
 */
package com.android.tropicale.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import pl.polidea.webimageview.WebImageView;

public class VenueListAdapter extends BaseAdapter {

	Typeface mTitleTypeFace;
	Typeface mSummaryTypeFace;
	
	public VenueListAdapter(Context context, int resource) {
		// Only this constructor loads the two typefaces; the others leave them null.
		super(context, resource);
		mTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/proxima_nova_bold.otf");
		mSummaryTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/proxima_nova_regular.otf");
	}

	public VenueListAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public VenueListAdapter(Context context, int resource,
			EvdeVanObject[] objects) {
		super(context, resource, objects);
	}

	public VenueListAdapter(Context context, int resource,
			List<EvdeVanObject> objects) {
		super(context, resource, objects);
	}

	public VenueListAdapter(Context context, int resource,
			int textViewResourceId, EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public VenueListAdapter(Context context, int resource,
			int textViewResourceId, List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvdeVanObject mItem = getItem(position);
		
		ViewHolder holder;

		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is stored as the tag.
		if (convertView == null) {

			convertView = View.inflate(getContext(), R.layout.venue_item_view,
					null);

			holder = new ViewHolder();
			holder.mVenueImage = (WebImageView) convertView
					.findViewById(R.id.venue_image);
			holder.mVenueTitle = (TextView) convertView
					.findViewById(R.id.venue_title);
			holder.mVnueSummary = (TextView) convertView
					.findViewById(R.id.venue_sumamry);
		    holder.mVnueSummary.setTypeface(mSummaryTypeFace);
		    holder.mVenueTitle.setTypeface(mTitleTypeFace);
			convertView.setTag(holder);

		} else {

			// Reused rows always come from this adapter, so the tag is the holder set when the row
			// was inflated.
			holder = (ViewHolder) convertView.getTag();

		}
		holder.mVenueTitle.setText(mItem.getString("title"));
		holder.mVnueSummary.setText(mItem.getString("description"));
		
		// Only the first photo is used, through its image.thumb.url. Example: three photos show
		// the first one's thumbnail, while a null or empty list hides the image.
		List<EvdeVanObject> images =mItem.getList("photos");
		
		if(images != null && images.size() > 0){
			String url = images.get(0).getEvdeVanObject("image").getEvdeVanObject("thumb").getString("url");
			// Visibility is set on every bind, because a recycled row may have been hidden for an
			// earlier item with no photos.
			holder.mVenueImage.setVisibility(View.VISIBLE);
			try {
				holder.mVenueImage.setImageURL(new URL(url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			// GONE instead of INVISIBLE lets the text take up the space the image would have used.
			holder.mVenueImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of a row between binds.
	 */
	class ViewHolder {
		WebImageView mVenueImage;
		TextView mVenueTitle;
		TextView mVnueSummary;
	}

}
