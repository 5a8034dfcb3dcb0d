/*
 * Fluent builder for a blocking GET: addParam collects query parameters, setUrl sets the address,
 * and execute sends the request through OkHttpUtils and returns the body as text. setUrl must be
 * called before execute.
 */
package com.miroren.lottery.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestBuilder {

	/**
	 * Created on the first addParam and null until then; insertion order is kept, and a repeated
	 * name keeps the latest value.
	 */
	Map<String, String> params;
	
	String url;
	String tag;
	String cacheKey;

	public HttpRequestBuilder() {
		
	}
	
	public HttpRequestBuilder addParam(String name, String value) {
		
		if(params == null)
			params = new LinkedHashMap<>();
		
		params.put(name, value);
		
		return this;
	}
	
	public HttpRequestBuilder setUrl(String url) {
		this.url = url;
		
		return this;
	}
	
	public HttpRequestBuilder setTag(String tag) {
		this.tag = tag;
		
		return this;
	}
	
	public HttpRequestBuilder setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		
		return this;
	}
	
	/**
	 * Runs synchronously on the calling thread, so on Android it must not run on the main thread;
	 * network errors are thrown to the caller.
	 */
	public String execute() throws Exception {

		String response = 
			com.zhy.http.okhttp.OkHttpUtils.get()
			.url(url)
			.params(params)
			.build()
				.execute()
				.body().string();

		return response;
	}
}
