package com.evdevan.editionmiami;

/**
 * Class which defines constants used in the app
 */
public abstract class Constants {

    /**
     * String keys shared across the app for audio and parent/child ids.
     */
    public static final String AUDIO_URI = "audio_uri";
    public static final String AUDIO_NAME = "audio_name";
    public static final String PARENT_ID = "parent_id";
    public static final String CHILD_ID = "child_id";
}
