/*
 * Renders drawer menu rows, each showing an item's "icon" string in a symbol font beside its
 * "name" in a text font. Fonts are applied once when a row is inflated, and the texts are reset on
 * every getView call, so recycled rows show the current item.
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

public class NavigationDrawerAdapter extends BaseAdapter {

	private Typeface iconType;
	private Typeface textType;

	public NavigationDrawerAdapter(Context context, int resource,
			int textViewResourceId, List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public NavigationDrawerAdapter(Context context, int resource,
			int textViewResourceId, EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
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
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	/**
	 * Only this constructor loads the two typefaces from assets; the other constructors leave
	 * iconType and textType null.
	 */
	public NavigationDrawerAdapter(Context context, int resource) {
		super(context, resource);
		iconType=Typeface.createFromAsset(context.getAssets(), "fonts/symbolicons.otf");
		textType=Typeface.createFromAsset(context.getAssets(), "fonts/proxima_nova_regular.otf");		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries both typefaces, so they are set only on a newly inflated
		// one.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.nav_list_item, null);
			((TextView) convertView.findViewById(R.id.icon)).setTypeface(iconType);
			((TextView) convertView.findViewById(R.id.category_name)).setTypeface(textType);
		}

		// Both TextViews are looked up again on each call, since no holder is kept in the row's
		// tag.
		EvdeVanObject item = getItem(position);
		String icon = item.getString("icon");
		((TextView) convertView.findViewById(R.id.category_name)).setText(item
				.getString("name"));
		((TextView) convertView.findViewById(R.id.icon)).setText(icon);
		return convertView;
	}
}
