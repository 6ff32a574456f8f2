/*
 * Wraps one JSON object and reads typed values from it. The scalar getters turn any JSON failure
 * into an unchecked Error, while the nested-object and list getters return null or a list instead.
 * It passes between components as a Parcelable by writing the object's JSON text and parsing it
 * back.
 */
package com.android.tropicale.loaders.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvdeVanObject implements Parcelable {

	private JSONObject mJsonObject;

	public static final Parcelable.Creator<EvdeVanObject> CREATOR =
			new Parcelable.Creator<EvdeVanObject>() {
		public EvdeVanObject createFromParcel(Parcel in) {
			return new EvdeVanObject(in);
		}

		public EvdeVanObject[] newArray(int size) {
			return new EvdeVanObject[size];
		}
	};

	public EvdeVanObject(JSONObject jsonObject){
		mJsonObject = jsonObject;
	}

	public EvdeVanObject getEvdeVanObject(String name){
		EvdeVanObject pObj = null;
		try {
			// Returns null when the key is missing or its value is not an object.
			pObj = new EvdeVanObject(mJsonObject.getJSONObject(name));
		} catch (JSONException e) {}
		return pObj;
	}
	
	private EvdeVanObject (Parcel in){
		try {
			// Leaves mJsonObject null when the parcelled string is not valid JSON.
			mJsonObject = new JSONObject(in.readString());
		} catch (JSONException e) {}
	}

	/**
	 * This method returns the string value of the named key from the dictionary
	 * @param key The key in the dictionary whose value is to be returned
	 * @return String with the string representation of the value of the key
	 */
	public final String getString(String key){
		try {
			return mJsonObject.getString(key);
		} catch (Exception e) {
			// Rethrows as an Error that keeps only the message, so callers need no catch.
			throw new Error(e.getMessage());
		}
	}

	public boolean isNull(String key) {
		return mJsonObject.isNull(key);
	}
	
	public final int getInt(String key){
		try {
			return mJsonObject.getInt(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}

	public long getLong(String key){
		try {
			return mJsonObject.getLong(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}
	
	public double getDouble(String key){
		try {
			return mJsonObject.getDouble(key);
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}
	
	public List<EvdeVanObject> getList(String key){
		List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
		try {
			JSONArray array = mJsonObject.getJSONArray(key);
			// Stops at the first element that is not an object and returns the elements read so
			// far; a missing key gives an empty list.
			for(int i=0; i< array.length(); i++)
				mList.add(new EvdeVanObject(array.getJSONObject(i)));
		} catch (JSONException e) { }
		return mList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay the inverse of the Parcel constructor, which parses this string back.
		dest.writeString(mJsonObject.toString());
	}	
}
