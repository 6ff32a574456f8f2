/*
 * Serves app content from one JSON document held in a static field shared by every instance.
 * executeQuery either refreshes that document or filters entries and categories out of the
 * document already loaded. A refresh downloads the API end point into content.json in the app
 * cache directory and then parses that file. When the file is missing or unreadable and nothing is
 * loaded yet, the document falls back to the bundled raw content resource. Results come back as a
 * list of EvdeVanObject wrappers, or as a returned EvdeVanError for JSON errors.
 */
package com.android.tropicale.loaders;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.tropicale.EvdeVan;
import com.android.tropicale.loaders.errors.EvdeVanError;
import com.android.tropicale.loaders.vo.EvdeVanObject;
import com.evdevan.editionmiami.R;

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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoader {
	private Context mContext;
	
	private static final String CONTENT_FILE = "content.json";
	
	/**
	 * Static, so a document loaded by one instance is reused by later ones; it stays null until
	 * loadFromCache succeeds.
	 */
	private static JSONObject mContent;
	
	public static JSONObject getmContent() {
		return mContent;
	}

	public ContentLoader(){
		// Needs the application instance to be set before any loader is built, because the
		// application context supplies both the resources and the cache directory.
		mContext = EvdeVan.mInstance.getApplicationContext();
	}
	
	/**
	 * This method is the one responsible for executing the query depending on
	 * the cache policy and the class name. It makes use of <code>EvdeVanQuery</code>
	 * to retrieve the class name and the cache policy to determine the retrieval method
	 * for the data
	 * @param pQuery the <code>EvdeVanQuery</code> object which contains all the query info.
	 * @return The result of the query
	 * 
	 */
	public Object executeQuery(EvdeVanQuery pQuery) {
		if (pQuery == null)
			throw new Error("Dude, Query can not be null !!!!");
		Object result = null;
		List<EvdeVanObject> mlist;
		// Only the exact, case-sensitive name "Content" refreshes the document; every other name
		// is treated as a filter by getItem.
		if (pQuery.getmClassName().equals("Content")) {
			int cachePolicy = pQuery.getmCachePolicy();
			switch (cachePolicy) {
			case EvdeVanQuery.CachePloicy.LOAD_FROM_CACHE:
				// Reads the cache file only once per process; after that the loaded document is
				// returned without touching disk.
				if (mContent == null)
					loadFromCache();
				mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;
				break;
			case EvdeVanQuery.CachePloicy.NETWORK_ELSE_CACHE:
				// The download result is ignored, and mContent is reloaded only when it is null,
				// so an already loaded document is kept even after a successful download until a
				// later load reads the new file.
				loadJSONAndUpdate();
				if (mContent == null)
					loadFromCache();
				mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;
				break;
			case EvdeVanQuery.CachePloicy.LOAD_FROM_NETWORK:
				loadJSONAndUpdate();
				// Always re-reads the file, so a successful download replaces the loaded document;
				// if the download failed, the previous file or document is used.
				loadFromCache();
				mlist = new ArrayList<EvdeVanObject>();
				mlist.add(new EvdeVanObject(mContent));
				result = mlist;
				break;
			}
		}else {
			result = getItem(pQuery);
		}
		return result;
	}


	private Object getItem(EvdeVanQuery pQuery) {
		Object o = null;
		String returnedObjName = pQuery.getmClassName();
		// Params are null when no whereEquals call was made on the query.
		Bundle params = pQuery.getmQueryParams();
		if(returnedObjName.equalsIgnoreCase("categories")){
			List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			try {
				JSONArray catogories = mContent.getJSONObject("app").getJSONArray(returnedObjName);
				for(int i=0; i<catogories.length(); i++){
					JSONObject category =  catogories.getJSONObject(i).getJSONObject("category");
					// With params, a category is kept when a param value equals the category's
					// value for that key; without params, every category is returned.
					if(params != null){
						Set<String> keys = params.keySet();
						for(String key : keys){
							Object value = params.get(key);
							// The string "null" stands for a JSON null, so whereEquals(key,
							// "null") matches categories whose value for that key is null.
							if(value.equals("null"))
								value = JSONObject.NULL;
							if(value.equals(category.get(key)))
								mList.add(new EvdeVanObject(category));
						}
					}else{
						mList.add(new EvdeVanObject(category));
					}
				}
				o = mList;
			} catch (JSONException e) {
				o = new EvdeVanError(e.getMessage(), EvdeVanError.ErrorCodes.JSON_PARSING_ERROR);
			}
		}else if(returnedObjName.equalsIgnoreCase("entries")){
			List<EvdeVanObject> mList = new ArrayList<EvdeVanObject>();
			try {
				JSONArray entries = mContent.getJSONObject("app").getJSONArray(returnedObjName);
				for(int i=0; i<entries.length(); i++){
					JSONObject entry =  entries.getJSONObject(i).getJSONObject("entry");
					JSONArray categories = entry.getJSONArray("categories");
					// Bundle.getInt yields 0 when the key is absent. An entry is added when one of
					// its categories has this id; for example, id 3 matches an entry with
					// categories [{id:1},{id:3}].
					int id = pQuery.getmQueryParams().getInt("categories");
					for(int j=0; j<categories.length();j++) {
						if (categories.getJSONObject(j).getInt("id") == id)
							mList.add(new EvdeVanObject(entry));
					}
				}
				o = mList;
			} catch (JSONException e) {
				o = new EvdeVanError(e.getMessage(), EvdeVanError.ErrorCodes.JSON_PARSING_ERROR);
			}
		}
		// Names other than categories and entries return null.
		return o;
	}


	/**
	 * This method is responsible for downloading the content and storing it
	 * in the cache file
	 * @return <code>true</code> if the load is successful, <code>false</code> otherwise
	 */
	private boolean loadJSONAndUpdate(){
		boolean result = false;
		String apiEndPoint = mContext.getResources().getString(R.string.api_end_point);
		try{
			// Create the URL handler and the file handler
			URL urlhandler = new URL(apiEndPoint);

			// Open the connection
			HttpURLConnection urlConnection = (HttpURLConnection) urlhandler.openConnection();
			InputStream inStream = urlConnection.getInputStream();
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();

			int read;
			// Buffers the whole response in memory, one byte at a time, so the cache file is
			// opened only after the body has been fully read.
			while((read = inStream.read()) != -1){
				byteOutStream.write( read );
			}
			byteOutStream.flush();
			inStream.close();
			byteOutStream.close();

			byte[] response = byteOutStream.toByteArray();

			File cacheDir = mContext.getCacheDir();
			File file = new File(cacheDir, CONTENT_FILE);		
			// Opening the stream overwrites any earlier content.json.
			FileOutputStream fileOutStream = new FileOutputStream(file);
			for(int i=0; i<response.length; i++){
				fileOutStream.write(response[i]);
			}		
			fileOutStream.close();
			result = true;
		}catch (Exception ex){
			Log.d("hello", "hello");
		}
		return result;
	}
	
	private void loadFromCache() {
		try {
			// Get the parameters from the file
			File file = new File(mContext.getCacheDir(), CONTENT_FILE);
			FileInputStream fInStream = new FileInputStream(file);
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();

			int read;
			while((read = fInStream.read()) != -1){
				byteOutStream.write(read);
			}
			fInStream.close();
			byteOutStream.flush();
			byteOutStream.close();

			// Retrieve the stored data as a byte array
			byte[] retrievedStringData = byteOutStream.toByteArray();
			// Decodes with the platform default charset, unlike the UTF-8 used for the bundled
			// file below.
			String originalJson = new String(retrievedStringData);
			mContent = new JSONObject(originalJson);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Fall back to the bundled content
		if(mContent == null){
			InputStream is = mContext.getResources().openRawResource(R.raw.content);

			Writer writer = new StringWriter();
			char buffer[] = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
				String jsonString = writer.toString();
				mContent = new JSONObject(jsonString);
				is.close();
			} catch (Exception e) {}
		}
	}
}
