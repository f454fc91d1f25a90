/*
 * Holds one log record: a key, optional data and a time string. toJson URL-encodes the key and
 * data as UTF-8.
 */
package com.alteto.db;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogEntry {
	public String key;
	public String data;
	public String time;

	public LogEntry() {

	}

	public LogEntry(String key,String time) {
		super();
		this.key = key;
		this.time = time;
	}

	public LogEntry(String key, String data, String time) {
		super();
		this.key = key;
		this.data = data;
		this.time = time;
	}
	public final String getData() {
		// A null data is replaced by "" and stored back, so key-only entries serialize with empty
		// data.
		if(data==null){
			data="";
		}
		return data;
	}
	public final JSONObject toJson(){
		JSONObject json=new JSONObject();
		try {
			// URL encoding turns spaces into '+' and escapes reserved characters, so the receiver
			// must decode these fields.
			json.put("key", URLEncoder.encode(key,"utf-8"));
			json.put("data", URLEncoder.encode(getData(), "utf-8"));
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return json;
	}
}
