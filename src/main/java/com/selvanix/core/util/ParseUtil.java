package com.selvanix.core.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selvanix.core.proxy.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ParseUtil {

	/**
	 * Parses each element of a JSON array; an absent or non-array element gives an empty list.
	 */
	public static <T> List<T> parseList(JsonElement element, ResponseParser<T> parser) {
		List<T> list = new ArrayList<T>();
		if (element == null || !element.isJsonArray()) {
			return list;
		}
		JsonArray array = element.getAsJsonArray();
		for (JsonElement item : array) {
			list.add(parser.parse(item));
		}
		return list;
	}
}
