/*
 * Renders venue rows with a title, a description and an optional image, taken from each item's
 * "title", "description" and "photos" values. Views are cached in a ViewHolder stored as the row's
 * tag, so a recycled row only has its texts and image reset. The image URL comes from the first
 * photo's image.medium.url, and an item with no photos hides the image view.
 */
package com.evdevan.editionmiami.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

import pl.polidea.webimageview.WebImageView;

public class VenueListAdapter extends BaseAdapter {

	Typeface mTypeFace;

	public VenueListAdapter(Context context, int resource,
			int textViewResourceId, List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public VenueListAdapter(Context context, int resource,
			int textViewResourceId, EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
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
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	/**
	 * Only this constructor loads the font; the other constructors leave mTypeFace null.
	 */
	public VenueListAdapter(Context context, int resource) {
		super(context, resource);
		mTypeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/proxima_nova_regular.otf");

	}

	class ViewHolder {
		TextView mVenueTitle;
		TextView mVnueSummary;
		WebImageView mVenueImage;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvdeVanObject item = getItem(position);

		ViewHolder holder;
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
			holder.mVnueSummary.setTypeface(mTypeFace);
			holder.mVenueTitle.setTypeface(mTypeFace);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mVenueTitle.setText(item.getString("title"));
		holder.mVnueSummary.setText(item.getString("description"));
		List<EvdeVanObject> image = item.getList("photos");
		// A null or empty photos list takes the else branch; an item with three photos, for
		// example, shows only the first.
		if (image != null && image.size() > 0) {
			EvdeVanObject ob = image.get(0);
			String url = ob.getEvdeVanObject("image").getEvdeVanObject(
					"medium").getString("url");
			// The image is made visible again because a recycled row may have been hidden for an
			// earlier item that had no photos.
			holder.mVenueImage.setVisibility(View.VISIBLE);
			holder.mVenueImage.setImageURL(url, 5);
		}else{
			// GONE rather than INVISIBLE, so the row takes no space for the missing image.
			holder.mVenueImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
