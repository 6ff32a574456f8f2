/*
 * Loads the app's content JSON and answers queries against it. For the class name Content,
 * executeQuery refreshes the whole document according to the query's cache policy. It may download
 * the endpoint into content.json in the cache directory, then parse that file into the static
 * mContent, falling back to the bundled raw resource. Other class names go to getItem, which
 * filters arrays under the "app" object of mContent, so a Content query must have run first in the
 * process. Callers get a list of EvdeVanObject, an EvdeVanError or null.
 */
package com.evdevan.editionmiami.loaders;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evdevan.editionmiami.EvdeVan;
import com.evdevan.editionmiami.R;
import com.evdevan.editionmiami.loaders.errors.EvdeVanError;
import com.evdevan.editionmiami.loaders.vo.EvdeVanObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoader {

	private final static String CONTENT_FILE = "content.json";
	/**
	 * Static, so the parsed document is shared by every ContentLoader and kept between queries; it
	 * stays null until loadFromCache parses something.
	 */
	private static JSONObject mContent;
	private Context mContext;

	public ContentLoader() {
		// Takes the application context from EvdeVan.mInstance, so a loader can only be built once
		// that is set; the context supplies resources and the cache directory.
		mContext = EvdeVan.mInstance.getApplicationContext();
	}

	public static JSONObject getmContent() {
		return mContent;
	}

	/**
	 * For Content queries the result is a one-element list wrapping the whole document; a cache
	 * policy outside the three constants leaves the result null.
	 */
	public Object executeQuery(EvdeVanQuery query) {
		Object result = null;
		if (query == null) {
			throw new Error("Dude, Query can not be null !!!!");
		}
		// Case-sensitive match: only the exact name Content takes the refresh path.
		if (query.getmClassName().equals("Content")) {
			switch (query.getmCachePolicy()) {
			case EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE:
				// Reuses the document already in memory; the cache file is read only on the first
				// load.
				if (mContent == null) {
					loadFromCache();
				}
				List<EvdeVanObject> mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;

				break;
			case EvdeVanQuery.CachePloicy.NETWORK_ELSE_CACHE:
				// The download is written to the cache file but parsed only if nothing is in
				// memory yet; otherwise the earlier document is returned until a LOAD_FROM_NETWORK
				// query re-reads the file.
				loadJSONAndUpdate();
				if (mContent == null) {
					loadFromCache();
				}
				mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;

				break;

			case EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK:
				loadJSONAndUpdate();
				// Always re-parses the cache file, so a successful download replaces mContent; if
				// the download failed, the older cached file is parsed again.
				loadFromCache();
				mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;
				break;

			}
		} else {
			result = getItem(query);
		}

		return result;
	}

	/**
	 * Expects content to have been loaded by an earlier Content query. Returns a list, or
	 * EvdeVanError when parsing fails. An unrecognised class name returns null.
	 */
	private Object getItem(EvdeVanQuery query) {

		String className = query.getmClassName();
		Bundle params = query.getmQueryParams();

		Object o = null;
		// Each element of app.categories is wrapped as {"category": {...}}; with no parameters
		// every category is returned.
		if ((className.equalsIgnoreCase("categories"))) {
			List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			JSONObject object;
			try {
				JSONArray catogories = mContent.getJSONObject("app")
						.getJSONArray(className);
				for (int i = 0; i < catogories.length(); i++) {
					object = catogories.getJSONObject(i).getJSONObject(
							"category");
					if (params != null) {

						for (String name : params.keySet()) {
							Object queryValue = params.get(name);
							// The string "null" stands for JSON null so whereEquals(key, "null")
							// can match null fields.
							if (queryValue.equals("null")) {
								queryValue = JSONObject.NULL;
							}

							// get throws when the category lacks the key, which turns the whole
							// query into a parsing error.
							Object value = object.get(name);
							// Matching uses equals, so types must agree: whereEquals("id", 3)
							// stores Integer 3 and matches a parsed id of 3, but not the string
							// "3".
							if (queryValue.equals(value)) {
								mList.add(new EvdeVanObject(object));
							}
						}
					} else {
						mList.add(new EvdeVanObject(object));
					}
				}
				o = mList;
			} catch (JSONException e) {
				o = new EvdeVanError(e.getMessage(),
						EvdeVanError.ErrorCodes.JSON_PARSING_ERROR);
			}
		} else if (className.equalsIgnoreCase("entries")) {
			List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			JSONObject object;
			try {
				JSONArray entries = mContent.getJSONObject("app").getJSONArray(
						className);
				for (int i = 0; i < entries.length(); i++) {
					object = entries.getJSONObject(i).getJSONObject("entry");
					JSONArray categories = object.getJSONArray("categories");
					// Bundle.getInt yields 0 when no int was stored under categories, so such a
					// query matches only entries linked to category id 0.
					int id = query.getmQueryParams().getInt("categories");
					// An entry is kept when any of its categories has the requested id.
					for (int j = 0; j < categories.length(); j++) {
						if (categories.getJSONObject(j).getInt("id") == id) {
							mList.add(new EvdeVanObject(object));
						}
					}
				}

				o = mList;
			} catch (JSONException e) {
				o = new EvdeVanError(e.getMessage(),
						EvdeVanError.ErrorCodes.JSON_PARSING_ERROR);
			}
		}

		else if (className.equalsIgnoreCase("playlists")) {
			List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			JSONObject object;
			try {
				// Playlists are returned whole and unfiltered; query parameters are ignored here.
				JSONArray entries = mContent.getJSONObject("app").getJSONArray(
						className);
				for (int i = 0; i < entries.length(); i++) {
					object = entries.getJSONObject(i);
					mList.add(new EvdeVanObject(object));
				}

				o = mList;
			} catch (JSONException e) {
				o = new EvdeVanError(e.getMessage(),
						EvdeVanError.ErrorCodes.JSON_PARSING_ERROR);
			}
		}

		return o;
	}

	private boolean loadJSONAndUpdate() {
		boolean result = false;
		// The endpoint URL comes from a string resource; the connection uses the default GET
		// method.
		String apiEndPoint = mContext.getResources().getString(
				R.string.api_end_point);
		HttpURLConnection urlConnection = null;
		URL urlHandler;
		InputStream inStream;
		try {
			urlHandler = new URL(apiEndPoint);
			urlConnection = (HttpURLConnection) urlHandler.openConnection();
			inStream = urlConnection.getInputStream();
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			int readByte;
			// The body is read a byte at a time into memory before the cache file is opened, so a
			// failed read leaves the previous content.json intact.
			while ((readByte = inStream.read()) != -1) {
				byteOutStream.write(readByte);
			}
			byteOutStream.flush();
			inStream.close();
			byteOutStream.close();
			byte responseBuffer[] = byteOutStream.toByteArray();

			File cacheDir = mContext.getCacheDir();

			File jsonFile = new File(cacheDir, CONTENT_FILE);
			// Overwrites any earlier content.json.
			FileOutputStream outStream = new FileOutputStream(jsonFile);
			for (int i = 0; i < responseBuffer.length; i++) {
				outStream.write(responseBuffer[i]);
			}
			outStream.close();

			result = true;
		} catch (Exception e) {
			result = false;
			Log.d("hello", "hello");
		} catch (Throwable t) {
			throw t;
		}

		return result;

	}

	/**
	 * Fills mContent from the cached download, else from the bundled raw content resource; if both
	 * fail, mContent keeps its previous value.
	 */
	private void loadFromCache() {
		try {
			File jsonFile = new File(mContext.getCacheDir(), CONTENT_FILE);
			FileInputStream fInStream = new FileInputStream(jsonFile);
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			int i;
			while ((i = fInStream.read()) != -1) {
				byteOutStream.write(i);
			}
			fInStream.close();
			byteOutStream.flush();
			byteOutStream.close();
			byte retrievedStringData[] = byteOutStream.toByteArray();
			// Decoded with the platform default charset, unlike the raw resource below, which is
			// read as UTF-8.
			String originalJson = new String(retrievedStringData);
			mContent = new JSONObject(originalJson);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The fallback runs only when nothing has been loaded yet; if mContent already holds a
		// document and the cache parse fails, the old document is kept.
		if (mContent == null) {
			InputStream is = mContext.getResources().openRawResource(
					R.raw.content);

			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
				String jsonString = writer.toString();
				mContent = new JSONObject(jsonString);
				is.close();

			} catch (Exception ex) {

			}
		}
	}

}
