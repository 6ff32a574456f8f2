package com.evdevan.editionmiami.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.util.List;

/**
 * ArrayAdapter fixed to EvdeVanObject so subclasses share one item type. Every constructor
 * passes its arguments unchanged to the matching ArrayAdapter constructor and adds nothing.
 */
public class BaseAdapter extends ArrayAdapter<EvdeVanObject> {

	public BaseAdapter(Context context, int resource, int textViewResourceId,
			List<EvdeVanObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	public BaseAdapter(Context context, int resource, int textViewResourceId,
			 EvdeVanObject[] objects) {
		super(context, resource, textViewResourceId, objects);
	}public BaseAdapter(Context context, int resource,
			 EvdeVanObject[] objects) {
		super(context, resource,  objects);
	}
	public BaseAdapter(Context context, int resource,
			List<EvdeVanObject> objects) {
		super(context, resource, objects);
	}
	/**
	 * Subclasses load their typefaces only in this two-argument form.
	 */
	public BaseAdapter(Context context, int resource) {
		super(context, resource);
	}

	public BaseAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	
}
