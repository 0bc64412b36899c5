/*
 * Checks that SendClient's encryption round-trips and that sendData delivers a readable record to
 * the StatisticsServer.
 */
package com.android.metalforceZYYD360X.gamesendinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.metalforceZYYD360X.StatisticsServer;
import com.galrovel.android.sdk.count.ApacheHttpClientTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ApacheHttpClientTestRunner.class)
public class SendClientTest {

	@Test
	public void decryptDataUndoesEncryptDataAndDropsThePadding() throws Exception {
		// This JSON is 21 bytes, not a multiple of 8, so the round trip also checks that the
		// padding added for DES is removed again.
		String json = "[{\"key\":\"GameStart\"}]";
		String encrypted = SendClient.encryptData(json);
		assertNotEquals(json, encrypted);
		assertEquals(json, SendClient.decryptData(encrypted));
	}

	@Test
	public void sendDataPostsTheEncryptedRecordToTheServer() throws Exception {
		StatisticsServer.start();
		// The MAC address set here must come back unchanged in the record's macaddr field.
		SendClient.setHostMacAddress("020000000000");
		SendClient.sendData("Consume", "005");
		JSONObject record = StatisticsServer.next("Consume", 5000);
		assertEquals("MF_Android_ZYYD360X", record.getString("domain"));
		assertEquals("005", record.getString("value"));
		assertEquals("020000000000", record.getString("macaddr"));
	}
}
