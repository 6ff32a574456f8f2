/*
 * Wraps one JSONObject for reading typed fields and nested objects or lists, and makes it
 * Parcelable by writing it as its JSON string and parsing that string back.
 */
package com.evdevan.editionmiami.loaders.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvdeVanObject implements Parcelable {

	private JSONObject mJsonObject;

	public EvdeVanObject(JSONObject object) {
		mJsonObject = object;
	}

	/**
	 * Returns null when the key is missing or its value is not an object.
	 */
	public EvdeVanObject getEvdeVanObject(String key) {
		EvdeVanObject object = null;
		try {
			object = new EvdeVanObject(mJsonObject.getJSONObject(key));
		} catch (JSONException e) {

		}
		return object;
	}

	private EvdeVanObject(Parcel in) {
		try {
			// If the parcelled string fails to parse, mJsonObject stays null.
			mJsonObject = new JSONObject(in.readString());
		} catch (JSONException e) {

		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mJsonObject.toString());

	}

	public static final Parcelable.Creator<EvdeVanObject> CREATOR = new Parcelable.Creator<EvdeVanObject>() {
		public EvdeVanObject createFromParcel(Parcel in) {
			return new EvdeVanObject(in);
		}

		public EvdeVanObject[] newArray(int size) {
			return new EvdeVanObject[size];
		}
	};

	public final String getString(String key) {
		try {
			return mJsonObject.getString(key);
		} catch (Exception e) {
			// The typed getters turn a missing or mistyped key into an unchecked Error carrying
			// the JSON message.
			throw new Error(e.getMessage());
		}
	}

	/**
	 * True when the key is absent or holds JSON null.
	 */
	public boolean isNull(String key) {
		return mJsonObject.isNull(key);
	}

	public final int getInt(String key) {
		try {
			return mJsonObject.getInt(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}

	public long getLong(String key) {
		try {
			return mJsonObject.getLong(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}

	public double getDouble(String key) {
		try {
			return mJsonObject.getDouble(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Stops at the first element that is not an object and returns what it has so far: [{...}, 5,
	 * {...}] gives a one-element list, and a missing key gives an empty list.
	 */
	public List<EvdeVanObject> getList(String key) {
		List<EvdeVanObject> list = new ArrayList<EvdeVanObject>();
		try {
			JSONArray array = mJsonObject.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				list.add(new EvdeVanObject(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return list;
	}

}
