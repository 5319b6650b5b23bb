/*
 * Turns a JSON object string into an insertion-ordered map using Jackson. Null input and any parse
 * failure both return null, and a failure's message is logged.
 */
package app.network;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import logging.Logger2;

import app.webservice.ResponseParser;

import java.util.LinkedHashMap;

public class ApiResponseParser implements ResponseParser {

	@Override
	public final String toString() {
		return "CITApiResponse { settings=null } ";
	}

	public static LinkedHashMap<String, Object> parse(String jsonData) {
		if(jsonData == null){
			return null;
		}
		try{
			// A top-level JSON array or scalar can't bind to a map, so it lands in the catch and
			// returns null. A new ObjectMapper is built on every call.
			LinkedHashMap<String, Object> dataMap = new ObjectMapper().readValue(jsonData, new TypeReference<LinkedHashMap<String,Object>>(){});
			return dataMap;
		}catch(Exception e){
			Logger2.e("parseResponse", "Error:" + e.getMessage());
		}
		return null;
	}
}
