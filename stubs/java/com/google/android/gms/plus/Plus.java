// Stand-in for Google Play services' Plus: only the api and scope the sign-in asks for.
package com.google.android.gms.plus;

public final class Plus {
	/**
	 * This is a plain string here, unlike Play services, where Plus.API is an Api object.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	private Plus() {
	}
}
