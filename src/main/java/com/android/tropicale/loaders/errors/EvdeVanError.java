/*
 * Unchecked error carrying an optional numeric code; the loader returns it, rather than throwing
 * it, to signal JSON failures.
 */
package com.android.tropicale.loaders.errors;

public class EvdeVanError extends Error {
	private static final long serialVersionUID = 1008L;

	public EvdeVanError() {
	}

	public int getmErrorCode() {
		return mErrorCode;
	}

	/**
	 * Zero unless set by the message-and-code constructor.
	 */
	private int mErrorCode;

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

	public static final class ErrorCodes{
		public static final int NO_NETWORK_ERROR = 503;
		public static final int CONNECTION_TIME_OUT = 504;
		public static final int JSON_PARSING_ERROR = 505;
	}
}
