/*
 * Drives both of the app's request paths against the server that ServerTest provides: the static
 * HttpRequest.request with a JsonCallback, and HttpClient.getInstance().request with an
 * HttpCallback2. Each test records what its callback heard in a Heard, waits until that holds a
 * success or a failure, then compares it with what the server stored. Each path gets three cases:
 * a request that succeeds, a reply with a false success flag that reaches onMsg and then onFail,
 * and a proxy port with nothing behind it that ends in onFail alone. The tag passed in must come
 * back unchanged in every case.
 */
package com.share.ibaby.modle.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import com.share.ibaby.ServerTest;

/**
 * Both paths of the app's HTTP layer against the stand-in server, reached as the app reaches its
 * server: through http.proxyHost/http.proxyPort, the app's URLs unchanged.
 */
public class HttpLayerTest extends ServerTest {

    private static final String LOGIN = "http://api.mobile-service.example//MMUser/Login";
    private static final String ADD_RECORD = "http://api.service.example//MMUser/AddRecord";
    private static final String MOBILE_LOGIN = "http://api.service.example//MMUser/LoginByMobileCode";

    /**
     * init is given the Robolectric Application before every test, ahead of any request.
     */
    @Before
    public void startVolley() {
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    /** What a callback heard. */
    static class Heard {
        org.json.JSONObject success;
        String msg;
        Exception fail;
        int tag = -1;

        /**
         * Only success or fail ends the wait; onMsg sets just msg, since a reply with a false
         * success flag is expected to go on to onFail.
         */
        boolean done() {
            return success != null || fail != null;
        }
    }

    private static void waitFor(Heard heard) throws InterruptedException {
        waitFor(heard::done);
    }

    /**
     * Adapts a JsonCallback to Heard; onSuccess and onFail each assert that they run on the main
     * looper's thread.
     */
    private static HttpCallback<org.json.JSONObject> httpCallback(final Heard heard) {
        return new JsonCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject response, int tag) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                heard.success = response;
                heard.tag = tag;
            }

            @Override
            public void onMsg(String msg, org.json.JSONObject response, int tag) {
                heard.msg = msg;
            }

            @Override
            public void onFail(Exception e, org.json.JSONObject response, int tag) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                heard.fail = e;
                heard.tag = tag;
            }
        };
    }

    /**
     * Same as httpCallback but for HttpCallback2, whose onMsg and onFail receive no response
     * object.
     */
    private static ResponseCallback<org.json.JSONObject> responseCallback(final Heard heard) {
        return new HttpCallback2<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject response, int tag) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                heard.success = response;
                heard.tag = tag;
            }

            @Override
            public void onMsg(String msg, int tag) {
                heard.msg = msg;
            }

            @Override
            public void onFail(Exception e, int tag) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                heard.fail = e;
                heard.tag = tag;
            }
        };
    }

    private static Map<String, String> record(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", "1");
        params.put("Content", content);
        return params;
    }

    /**
     * The phone stays fixed; the password decides whether the login succeeds, and wrong draws the
     * server's error reply.
     */
    private static Map<String, String> login(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000001");
        params.put("pwd", pwd);
        return params;
    }

    /**
     * Returns the server record whose Content matches, or null if there is none, so a test can
     * check what the server received and not only what it replied.
     */
    private JSONObject storedRecord(String content) {
        JSONArray records = server.records("records");
        for (int i = 0; i < records.size(); i++) {
            if (content.equals(records.getJSONObject(i).getString("Content"))) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Binding port 0 yields a port that was free a moment ago; once it is closed and set as
     * http.proxyPort, the next request finds nothing listening and fails to connect.
     */
    private static void closeProxyPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int freePort = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(freePort));
    }

    @Test
    public void httpRequestPostsFieldsAndDeliversData() throws Exception {
        Heard heard = new Heard();
        // Tag 7 must come back unchanged, which checks that the request passes its tag through to
        // the callback.
        HttpRequest.request(ADD_RECORD, 7, record("第一次胎动"), httpCallback(heard));
        waitFor(heard);

        assertNull(heard.fail);
        assertEquals(7, heard.tag);
        JSONObject stored = storedRecord("第一次胎动");
        assertNotNull("the server did not get the posted fields", stored);
        assertEquals("1", stored.getString("UserId"));
        // The reply's Data carries the Id the server gave the stored record, so equal ids show the
        // reply describes that record.
        org.json.JSONObject data = heard.success.getJSONObject("Data");
        assertEquals(stored.getString("Id"), data.getString("Id"));
        assertEquals("第一次胎动", data.getString("Content"));
    }

    @Test
    public void httpRequestFalseSuccessReachesMsgAndFail() throws Exception {
        Heard heard = new Heard();
        // A wrong password draws the server's error text: onMsg receives it and onFail is still
        // called, so success stays null.
        HttpRequest.request(LOGIN, 3, login("wrong"), httpCallback(heard));
        waitFor(heard);

        assertNull(heard.success);
        assertNotNull(heard.fail);
        assertEquals("用户名或密码错误", heard.msg);
        assertEquals(3, heard.tag);
    }

    @Test
    public void httpRequestUnreachableServerEndsInFail() throws Exception {
        // closeProxyPort runs first, so the request never reaches a server: onFail fires and msg
        // stays null because no reply arrived.
        closeProxyPort();
        Heard heard = new Heard();
        HttpRequest.request(LOGIN, 5, login("123456"), httpCallback(heard));
        waitFor(heard);

        assertNull(heard.success);
        assertNotNull(heard.fail);
        assertNull(heard.msg);
        assertEquals(5, heard.tag);
    }

    @Test
    public void httpClientPostsFieldsAndDeliversData() throws Exception {
        Heard heard = new Heard();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileCode", "860000000000001");
        params.put("cityName", "成都");
        // mobileCode is echoed back in Data and stored as the newest users record.
        HttpClient.getInstance().request(MOBILE_LOGIN, 1, params, responseCallback(heard));
        waitFor(heard);

        assertNull(heard.fail);
        assertEquals(1, heard.tag);
        org.json.JSONObject data = heard.success.getJSONObject("Data");
        assertEquals("860000000000001", data.getString("MobileCode"));
        JSONArray users = server.records("users");   // the device's user
        assertEquals("860000000000001", users.getJSONObject(users.size() - 1).getString("MobileCode"));
    }

    @Test
    public void httpClientFalseSuccessReachesMsgAndFail() throws Exception {
        Heard heard = new Heard();
        HttpClient.getInstance().request(LOGIN, 2, login("wrong"), responseCallback(heard));
        waitFor(heard);

        assertNull(heard.success);
        assertNotNull(heard.fail);
        assertEquals("用户名或密码错误", heard.msg);
        assertEquals(2, heard.tag);
    }

    @Test
    public void httpClientUnreachableServerEndsInFail() throws Exception {
        closeProxyPort();
        Heard heard = new Heard();
        // An empty parameter map is enough because the request never reaches the server.
        HttpClient.getInstance().request(MOBILE_LOGIN, 4, new HashMap<String, String>(), responseCallback(heard));
        waitFor(heard);

        assertNull(heard.success);
        assertNotNull(heard.fail);
        assertNull(heard.msg);
        assertEquals(4, heard.tag);
    }
}
