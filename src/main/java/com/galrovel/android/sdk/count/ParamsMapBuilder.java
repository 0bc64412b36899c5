/*
 * Packs a URL and its parameter arrays into the single map that TaskHandler takes. The three KEY_
 * constants are the contract: doInBackground reads each key back and casts it to String or
 * String[].
 */
package com.galrovel.android.sdk.count;

import java.util.HashMap;
import java.util.Map;

/**
 * @category TaskHandler的请求参数构建类
 */
class ParamsMapBuilder {

	public static final String KEY_URL = "url";
	public static final String KEY_NAMES = "names";
	public static final String KEY_VALUES = "values";

	public static Map<String, Object> buildParams(String url,
			String[] paramsNames, String[] paramsValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(KEY_URL, url);
		params.put(KEY_NAMES, paramsNames);
		params.put(KEY_VALUES, paramsValues);
		return params;
	}
}
