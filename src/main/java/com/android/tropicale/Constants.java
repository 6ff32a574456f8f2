/*
 * String keys for a parent id and a child id.
 */
package com.android.tropicale;

public abstract class Constants {
	
	public static final String PARENT_ID = "parent_id";
	public static final String CHILD_ID = "child_id";
	
}
