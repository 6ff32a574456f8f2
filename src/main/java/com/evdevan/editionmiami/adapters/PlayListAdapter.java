/*
 * Renders playlist rows from each item's "name" and "description" strings. The first time a row is
 * inflated, its two TextViews are found, given the font and stored in a ViewHolder set as the
 * row's tag. A recycled row gets its holder back from that tag, so getView only has to reset the
 * texts.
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

public class PlayListAdapter extends BaseAdapter {

	Typeface mTypeFace;

	public PlayListAdapter(Context context, int resource,
			int textViewResourceId, List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public PlayListAdapter(Context context, int resource,
			int textViewResourceId, EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public PlayListAdapter(Context context, int resource,
			EvdeVanObject[] objects) {
		super(context, resource, objects);
	}

	public PlayListAdapter(Context context, int resource,
			List<EvdeVanObject> objects) {
		super(context, resource, objects);
	}

	public PlayListAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	/**
	 * Only this constructor loads the font; the other constructors leave mTypeFace null.
	 */
	public PlayListAdapter(Context context, int resource) {
		super(context, resource);
		mTypeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/proxima_nova_regular.otf");
	}

	/**
	 * Caches a row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView playlistTitle;
		TextView playlistSummary;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvdeVanObject item = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.playlist_item_view, null);
			holder = new ViewHolder();
			holder.playlistTitle = (TextView) convertView
					.findViewById(R.id.playlist_title);
			holder.playlistSummary = (TextView) convertView
					.findViewById(R.id.playlist_summary);
			holder.playlistSummary.setTypeface(mTypeFace);
			holder.playlistTitle.setTypeface(mTypeFace);
			convertView.setTag(holder);

		} else {
			// The cast relies on every recycled row having come from this method, which tags each
			// row it inflates with a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.playlistTitle.setText(item.getString("name"));
		holder.playlistSummary.setText(item.getString("description"));
		return convertView;
	}

	@Override
	public EvdeVanObject getItem(int position) {
		// Delegates unchanged to ArrayAdapter.getItem.
		return super.getItem(position);
	}
}
