/*
 * Error type carrying a numeric code; the loaders return it as a value in place of a result rather
 * than throwing it.
 */
package com.evdevan.editionmiami.loaders.errors;

public class EvdeVanError extends Error {

	private static final long serialVersionUID = 1008L;
	/**
	 * Stays 0 unless the (message, code) constructor is used.
	 */
	private int mErrorCode;

	public int getmErrorCode() {
		return mErrorCode;
	}

	public EvdeVanError() {

	}

	public EvdeVanError(String detailMessage, int errorCode) {
		super(detailMessage);
		mErrorCode = errorCode;
	}

	public EvdeVanError(Throwable throwable) {
		super(throwable);
	}

	public EvdeVanError(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public final static class ErrorCodes {
		// General Error codes
		public final static int NO_NETWORK_ERROR = 503;
		public final static int CONNECTION_TIME_OUT = 504;
		public final static int JSON_PARSING_ERROR = 505;
	}

}
