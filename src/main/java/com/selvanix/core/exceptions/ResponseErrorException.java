package com.selvanix.core.exceptions;

/**
 * Thrown when the server answers with a reply that is not "ok".
 */
public class ResponseErrorException extends Exception {

	public ResponseErrorException(String message) {
		super(message);
	}
}
