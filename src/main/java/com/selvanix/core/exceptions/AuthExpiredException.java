package com.selvanix.core.exceptions;

/**
 * Thrown when the OAuth session can no longer be used (refresh token expired or password changed).
 */
public class AuthExpiredException extends Exception {

	public AuthExpiredException() {
		super("auth expired");
	}
}
