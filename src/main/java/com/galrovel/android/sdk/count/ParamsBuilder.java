/*
 * Turns parallel name and value arrays into either a URL query string or a list of POST form
 * pairs. Values are matched to names by index, so the value array must be at least as long as the
 * name array.
 */
package com.galrovel.android.sdk.count;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @category http请求参数构建类
 */
class ParamsBuilder {

	/**
	 * @return ?name1=value1&name2=value2，名与值均经过url编码
	 */
	public static String buildGetParams(String[] paramsNames,
			String[] paramsValues) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < paramsNames.length; i++) {
				// Names {a, "b c"} with values {1, "x&y"} give ?a=1&b+c=x%26y. With no names the
				// result is the empty string, without even the "?".
				sb.append(i == 0 ? "?" : "&");
				sb.append(URLEncoder.encode(paramsNames[i], APPConfig.NetConfig.DEFAULT_CHAR_SET));
				sb.append("=");
				sb.append(URLEncoder.encode(paramsValues[i], APPConfig.NetConfig.DEFAULT_CHAR_SET));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * @return post方式的表单参数
	 */
	public static List<NameValuePair> buildPostParams(String[] paramsNames,
			String[] paramsValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < paramsNames.length; i++) {
			// The pairs are kept raw here; this method encodes nothing.
			params.add(new BasicNameValuePair(paramsNames[i], paramsValues[i]));
		}
		return params;
	}
}
