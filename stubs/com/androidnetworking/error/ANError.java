// Stand-in for Fast Android Networking's ANError: a failed request (no connection, HTTP error or unparsable body).
package com.androidnetworking.error;

public class ANError extends Exception {

	private final int errorCode;
	private final String errorBody;
	private final String errorDetail;

	public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
		super(errorDetail, cause);
		this.errorCode = errorCode;
		this.errorBody = errorBody;
		this.errorDetail = errorDetail;
	}

	/** The HTTP status code, 0 when no response came. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorBody() {
		return errorBody;
	}

	/** "connectionError", "responseFromServerError" or "parseError". */
	public String getErrorDetail() {
		return errorDetail;
	}
}
