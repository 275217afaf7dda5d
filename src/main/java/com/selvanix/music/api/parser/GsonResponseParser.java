/*
 * Turns a JsonElement into T using either a Class or a generic Type, whichever constructor was
 * used; the other stays null. Parsing locks the single static Gson that all parsers share. A
 * JsonParseException is printed and yields null.
 */
package com.selvanix.music.api.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.selvanix.core.proxy.ResponseParser;
import com.selvanix.core.util.GsonFactory;

import java.lang.reflect.Type;

public class GsonResponseParser<T> implements ResponseParser<T>{
	static Gson	gson	= GsonFactory.createGson();
	Class<T> valueClass;
	Type	valueType;
	
	public GsonResponseParser(Class<T> valueclass)
	{
		valueClass	= valueclass;
	}
	
	public GsonResponseParser(Type type)
	{
		valueType	= type;
	}
	
	@Override
	public T parse(JsonElement json)
	{
		T result = null;
		try
		{
			synchronized(gson)
			{
				if(valueClass!=null)
				{
					result = gson.fromJson(json, valueClass);
				}else if(valueType!=null)
				{
					result = gson.fromJson(json, valueType);
				}
			}
		}catch(JsonParseException jpe)
		{
			jpe.printStackTrace();
		}
		return result;
	}
	
}
