/*
 * Adapter for navigation drawer rows that shows each item's "name" as text and its "icon" string
 * as a glyph drawn in a symbol font. It inflates nav_list_item for new rows and applies the two
 * typefaces at that point, so recycled rows keep their fonts and only get new text. The typefaces
 * are loaded from the assets in one constructor only.
 */
package com.android.tropicale.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;

import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {

	private Typeface iconType;
	private Typeface textType;
	
	public NavigationDrawerAdapter(Context context, int resource) {
		super(context, resource);
		// Only this constructor loads the typefaces; with the other constructors both fields stay
		// null.
		iconType = Typeface.createFromAsset(context.getAssets(), "fonts/symbolicons.otf");
		textType = Typeface.createFromAsset(context.getAssets(), "fonts/proxima_nova_regular.otf");
	}

	public NavigationDrawerAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public NavigationDrawerAdapter(Context context, int resource,
			EvdeVanObject[] objects) {
		super(context, resource, objects);
	}

	public NavigationDrawerAdapter(Context context, int resource,
			List<EvdeVanObject> objects) {
		super(context, resource, objects);
	}

	public NavigationDrawerAdapter(Context context, int resource,
			int textViewResourceId, EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public NavigationDrawerAdapter(Context context, int resource,
			int textViewResourceId, List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Fonts are set only when a row is inflated, because a recycled convertView has
			// already been styled.
			convertView = View.inflate(getContext(), R.layout.nav_list_item, null);
			((TextView)convertView.findViewById(R.id.icon)).setTypeface(iconType);
			((TextView)convertView.findViewById(R.id.category_name)).setTypeface(textType);
		}
		EvdeVanObject mItem = 	getItem(position);
		// The icon is a text code, not an image, and it shows as a symbol because of the icon
		// typeface.
		String mIconCode =	mItem.getString("icon");
		((TextView)convertView.findViewById(R.id.category_name)).setText(mItem.getString("name"));
		((TextView)convertView.findViewById(R.id.icon)).setText(mIconCode);

		return convertView;
	}

}
