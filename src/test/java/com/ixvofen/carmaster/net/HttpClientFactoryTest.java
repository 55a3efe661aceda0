/*
 * Posts a login to a URL on a placeholder host through the client that
 * HttpClientFactory.createClient builds, after Backend.start(), and expects a reply whose result
 * is true. This shows that such requests are answered by the backend the test brought up.
 */
package com.ixvofen.carmaster.net;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

	@Test
	public void theSettingSendsPlaceholderHostsToTheStandIn() throws Exception {
		Backend.start();
		// The one-element array lets the anonymous handler hand its reply back. onFailure stores
		// an empty MessageEntity, so the wait still ends and the assertion then decides.
		final MessageEntity[] reply = new MessageEntity[1];
		RequestParams params = new RequestParams();
		params.put("mobile", "13800000001");
		params.put("password", "123456");
		HttpClientFactory.createClient().post("https://api.carapp.example/account/login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = JSON.parseObject(new String(body), MessageEntity.class);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				reply[0] = new MessageEntity();
			}
		});
		Backend.waitUntil(() -> reply[0] != null);
		assertTrue(reply[0].getResult());
	}
}
