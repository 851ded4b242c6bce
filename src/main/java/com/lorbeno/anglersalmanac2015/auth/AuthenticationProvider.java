package com.lorbeno.anglersalmanac2015.auth;

/**
 * The account the library works with: the direct entitlement account, or the content viewer's
 * account (ApplicationModule.provideAuthenticationProvider picks one).
 */
public interface AuthenticationProvider {
	boolean isAuthenticated();

	/**
	 * Forgets the signed-in account. Does nothing when no one is signed in.
	 */
	void logout();
}
