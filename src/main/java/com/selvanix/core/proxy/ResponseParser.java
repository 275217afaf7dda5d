package com.selvanix.core.proxy;

import com.google.gson.JsonElement;

/**
 * Turns the data element of a reply into a T.
 */
public interface ResponseParser<T> {
	T parse(JsonElement json);
}
