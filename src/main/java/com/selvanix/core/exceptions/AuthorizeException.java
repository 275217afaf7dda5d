package com.selvanix.core.exceptions;

/**
 * Thrown when the server refuses a login; the message is the server's.
 */
public class AuthorizeException extends Exception {

	public AuthorizeException(String message) {
		super(message);
	}
}
