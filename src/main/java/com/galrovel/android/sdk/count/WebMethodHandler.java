/*
 * Sends an HTTP request built from parallel arrays of parameter names and values, and wraps the
 * outcome in a ResultObject. The GET path appends the parameters to the URL and uses
 * HttpURLConnection with configured timeouts. The POST path sends them as a UTF-8 form body
 * through a shared Apache HttpClient. Both check for a network first, and return ERROR with a null
 * stream when there is no network, the status is not 200 or the call throws. On success the
 * response stream is handed back open for the caller to read.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * @category http请求处理类
 * 
 */
class WebMethodHandler {
	/**
	 * ERROR results always carry a null stream.
	 */
	public static final int ERROR = 1;
	public static final int OK = 0;
	private static final String TAG = "net";

	/**
	 * 
	 * @param cont
	 * @param url
	 * @param paramsNames
	 * @param paramsValues
	 * @return 以get方式进行网页访问，获得反馈结果
	 */
	public static ResultObject accessWebByGet(Context cont, String url,
			String[] paramsNames, String[] paramsValues) {
		// The query string is appended before the network check, so the decoded URL is logged even
		// when no request is made.
		url = url + ParamsBuilder.buildGetParams(paramsNames, paramsValues);
		try {
			LogUtils.v("url", URLDecoder.decode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (!NetworkStatusHandler.isNetWorkAvaliable(cont)) {
			LogUtils.v(TAG, "没有可用网络连接");
			return new ResultObject(ERROR, null);
		}

		URL urlInstance = null;
		// 实例化URL
		try {
			urlInstance = new URL(url);
		} catch (MalformedURLException e) {
			LogUtils.v(TAG, "实例化URL异常");
			e.printStackTrace();
			return new ResultObject(ERROR, null);
		}

		HttpURLConnection urlConnection = null;
		// 实例化openConnection
		try {
			urlConnection = (HttpURLConnection) urlInstance.openConnection();
			urlConnection.setConnectTimeout(APPConfig.NetConfig.CONNECT_TIME_OUT);
			urlConnection.setReadTimeout(APPConfig.NetConfig.READ_TIME_OUT);
		} catch (IOException e2) {
			LogUtils.v(TAG, "openConnection方法异常");
			e2.printStackTrace();
			return new ResultObject(ERROR, null);
		}

		// 获得查询结果
		int resultCode = -1;
		try {
			// Only 200 counts as success. Any other code, or an IOException here, disconnects and
			// returns ERROR.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.v(TAG,
						"response返回码：" + urlConnection.getResponseCode());
				urlConnection.disconnect();
				return new ResultObject(ERROR, null);
			} else {
				resultCode = OK;
			}
		} catch (IOException e) {
			LogUtils.v(TAG, "getResponseCode方法异常");
			e.printStackTrace();
			urlConnection.disconnect();
			return new ResultObject(ERROR, null);
		}
		InputStream is = null;
		try {
			is = urlConnection.getInputStream();
		} catch (IOException e) {
			LogUtils.v(TAG, "getInputStream方法异常");
			e.printStackTrace();
			urlConnection.disconnect();
			return new ResultObject(ERROR, null);
		}

		// The connection is left open on success so the returned stream stays readable.
		return new ResultObject(resultCode, is);
	}

	/**
	 * 
	 * @param cont
	 * @param url
	 * @param paramsNames
	 * @param paramsValues
	 * @return http的post方式 下的网页后台数据提取
	 */
	public static ResultObject accessWebByPost(Context cont, String url,
			String[] paramsNames, String[] paramsValues) {
		final String tempUrl = url;
		// This full URL is only logged; the request itself goes to tempUrl, with the parameters in
		// the body.
		url = url + ParamsBuilder.buildGetParams(paramsNames, paramsValues);
		try {
			LogUtils.v("url", URLDecoder.decode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (!NetworkStatusHandler.isNetWorkAvaliable(cont)) {
			LogUtils.v(TAG, "没有可用网络连接");
			return new ResultObject(ERROR, null);
		}
		HttpPost httpReq = new HttpPost(tempUrl);
		try {
			// If the entity cannot be built, the exception is printed and the request is still
			// sent without a body.
			httpReq.setEntity(new UrlEncodedFormEntity(
					ParamsBuilder.buildPostParams(paramsNames, paramsValues),
					"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse response = null;

		try {
			response = HttpClientHolder.getInstance().execute(httpReq);
		} catch (ClientProtocolException e) {
			LogUtils.v(TAG, "ClientProtocolException");
			e.printStackTrace();
			return new ResultObject(ERROR, null);
		} catch (IOException e) {
			LogUtils.v(TAG, "httpClient执行execute方法异常");
			e.printStackTrace();
			return new ResultObject(ERROR, null);
		} catch (Exception e) {
			LogUtils.v(TAG, "httpClient执行execute方法异常");
			e.printStackTrace();
			return new ResultObject(ERROR, null);
		}

		// 获得查询结果
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			LogUtils.v(TAG,
					"response返回码：" + response.getStatusLine().getStatusCode());
			// Aborting releases the connection, since the body will not be read.
			httpReq.abort();
			return new ResultObject(ERROR, null);
		} else {
			int resultCode = OK;
			InputStream is = null;
			// If getContent throws, the result still has status OK but a null stream, so callers
			// must check both.
			try {
				is = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				LogUtils.v(TAG, "response.getEntity().getContent()方法异常");
				e.printStackTrace();
			} catch (IOException e) {
				LogUtils.v(TAG, "response.getEntity().getContent()方法异常");
				e.printStackTrace();
			}
			return new ResultObject(resultCode, is);
		}
	}

	/**
	 * @category 操作请求返回结果对象
	 * 
	 */
	public static class ResultObject {
		/**
		 * Pairs a status of OK or ERROR with the response stream, which is null whenever the
		 * status is ERROR.
		 */
		public ResultObject(int status, InputStream in) {
			this.status = status;
			this.inputStream = in;
		}

		private int status;
		private InputStream inputStream;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public void setInputStream(InputStream inputStream) {
			this.inputStream = inputStream;
		}

	}
}
