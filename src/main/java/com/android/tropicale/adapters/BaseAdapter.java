/*
 * Generic list adapter typed to EvdeVanObject that the drawer and venue adapters extend for their
 * own row binding.
 */
package com.android.tropicale.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.android.tropicale.loaders.vo.EvdeVanObject;

import java.util.List;

/**
 * Base for adapters over EvdeVanObject. The constructors only forward to ArrayAdapter, so
 * subclasses choose which one to call.
 */
public class BaseAdapter extends ArrayAdapter<EvdeVanObject> {

	/**
	 * ArrayAdapter starts with an empty list here, so items have to be added later with add or
	 * addAll.
	 */
	public BaseAdapter(Context context, int resource) {
		super(context, resource);
	}

	public BaseAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	/**
	 * The array and list constructors make the adapter begin with the given items instead of an
	 * empty list.
	 */
	public BaseAdapter(Context context, int resource,
			EvdeVanObject[] objects) {
		super(context, resource, objects);
	}

	public BaseAdapter(Context context, int resource,
			List<EvdeVanObject> objects) {
		super(context, resource, objects);
	}

	public BaseAdapter(Context context, int resource, int textViewResourceId,
			EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public BaseAdapter(Context context, int resource, int textViewResourceId,
			List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
