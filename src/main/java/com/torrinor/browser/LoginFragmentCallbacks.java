package com.torrinor.browser;

public interface LoginFragmentCallbacks {
	/**
	 * Start the login process.
	 * 
	 * @param email	A {@link String} object representing the user's email address.
	 * @param password A {@link String} object representing the user's password.
	 * @param loginFragment The fragment that started the login.
	 */
	void login(String email, String password, LoginFragment loginFragment);
}
