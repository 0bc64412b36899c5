/*
 * Sends one key/value record to a statistics server: sendData puts the domain, key, value and
 * stored MAC address into a one-element JSON array, encryptData pads and encrypts it, and the text
 * is posted over HTTP. setHostMacAddress must run before sendData, or the stored address is null.
 * decryptData calls DES.decryptDES with the same key and strips the padding.
 */
package com.android.metalforceZYYD360X.gamesendinfo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SendClient {
	private static String ENCRYPT_KEY = "CHANGEME";
	private static int ENCRYPT_BYTES_NUM = 8;
	private static String DOMAIN = "MF_Android_ZYYD360X";
	/**
	 * The system property statistics.server.url overrides the built-in server address.
	 */
	private static String SERVER_URL = System.getProperty("statistics.server.url", "http://203.0.113.10:8080/utilpro/send.gdo");
	private static String myMACAdress = null; // mac address of the device
	static SimpleDateFormat debugDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void setHostMacAddress(String macaddress)
	{
		myMACAdress = macaddress;		
	}
	
	/***
	 * enctry data
	 * @param data
	 *            - data of json format
	 * @return - data after entry
	 * @throws Exception
	 */
	public static String encryptData(String data) throws Exception {
		String jsondata = data;
		int toatlbyte_num = jsondata.length();
		// Pads with '#' to a multiple of ENCRYPT_BYTES_NUM characters before encrypting; e.g.
		// length 13 gives mod 5, so 3 characters are appended to reach 16, while length 16 is left
		// as is.
		int mod = toatlbyte_num % ENCRYPT_BYTES_NUM;
		if (mod > 0) {
			for (int i = 0; i < ENCRYPT_BYTES_NUM - mod; i++) {
				jsondata = jsondata.concat("#");
			}
		}
		debugInfo("jsondata:" + jsondata);		
		String encryptdata = DES.encryptDES(jsondata, ENCRYPT_KEY);
		debugInfo("encryptdata:" + encryptdata);
		return encryptdata;
	}

	/**
	 * decrypt data
	 * @param encryptdata
	 *          - data after entry
	 * @return - data before entry
	 * @throws Exception
	 */
	public static String decryptData(String encryptdata) throws Exception {
		String decryptdata = DES.decryptDES(encryptdata, ENCRYPT_KEY);
		debugInfo(decryptdata.length() + "@" + decryptdata);		
		String jsondata = decryptdata;
		// Only a trailing run of '#' is removed, matching the padding encryptData appends.
		if (decryptdata.indexOf("#") > 0) {
			jsondata = decryptdata.replaceAll("#+$", "");
		}
		debugInfo(jsondata.length() + "@" + jsondata);		
		return jsondata;
	}	
	
	/**
	 * @return - fixed placeholder MAC address
	 */
	public static String getLocalMacAddress() {
		return "000000000000";
	}
	
	public static void sendData(String key, String value) {
		Log.d("OYE_OYE", "_IPAD_0_002_");
		// Created outside the try so the finally block can always shut down its connection
		// manager, even when building or sending the request fails.
		HttpClient httpClient = new DefaultHttpClient();
		Log.d("OYE_OYE", "_IPAD_0_003_");
		try {
		    HttpPost httpPost = new HttpPost(SERVER_URL);
			Log.d("OYE_OYE", SERVER_URL);
		    JSONObject jsonObject = new JSONObject();		    
		    jsonObject.put("domain", DOMAIN);
			Log.d("OYE_OYE", DOMAIN);
		    jsonObject.put("key", key);
			Log.d("OYE_OYE", key);
		    jsonObject.put("value", value);
			Log.d("OYE_OYE", value);
		    jsonObject.put("macaddr", myMACAdress);
			Log.d("OYE_OYE", myMACAdress);
		    JSONArray arr = new JSONArray();
		    arr.put(jsonObject);
		    String encryptStr = encryptData(arr.toString());
			Log.d("OYE_OYE", "_IPAD_0_004_");
		    httpPost.setEntity(new StringEntity(encryptStr));
			Log.d("OYE_OYE", "_IPAD_0_005_");
		    // Blocks the calling thread and ignores the response; any failure here or earlier is
		    // only logged, so the caller never sees an error.
		    httpClient.execute(httpPost);
			Log.d("OYE_OYE", "_IPAD_0_006_");
		} catch (Exception e) {
			Log.d("OYE_OYE", "_IPAD_0_007_");
		    e.printStackTrace();
			Log.d("OYE_OYE", "_IPAD_0_008_");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.d("OYE_OYE", "_IPAD_0_009_");
	}	
		
	public static void debugInfo(String info)	{
		System.out.println(debugDate.format(new Date())+":"+info);
	}	
}
