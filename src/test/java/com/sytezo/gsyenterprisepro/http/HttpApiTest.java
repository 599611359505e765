/*
 * Drives the app's Api classes through EasyHttp against a local MockWebServer and checks both
 * ends: the request the server recorded (method, path, headers, JSON body) and the reply handed to
 * the callback. Each test queues one canned JSON reply, fires one request, then calls await(),
 * which pumps the Robolectric main looper until Callback stores something in the shared result
 * field. setUp has to run first because it starts the server and points EasyConfig's base URL and
 * default Authorization header at it. takeRequest then reads the single request the server
 * received.
 */
package com.sytezo.gsyenterprisepro.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.activity.ComponentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.sytezo.gsyenterprisepro.http.api.GoodsMaterailInfoApi;
import com.sytezo.gsyenterprisepro.http.api.RegisterApi;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.management.api.SwitchTokenApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's Api objects go through the EasyHttp stand-in to a local server: what goes over the
 * wire, and the reply parsed into the callback's HttpData / HttpListData on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    private final MockWebServer server = new MockWebServer();
    private ComponentActivity activity;
    /**
     * Callback writes this field and await reads it; it holds the parsed reply or the exception
     * from onFail, and null means nothing has arrived yet. JUnit builds a fresh instance for each
     * test, so each test starts with null.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The base URL ends in "/" so each Api path is appended to the server root. The default
        // Bearer header set here is what the GET test expects to see, and the switch-token test
        // expects an Api field to replace it.
        EasyConfig.getInstance().setServer(server.url("/").toString()).addHeader("Authorization", "Bearer t1");
        // A real activity, fully set up, is what each test passes to EasyHttp.get or
        // EasyHttp.post.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getPutsIdInPathAndParsesHttpData() throws Exception {
        // Code 0 is read as success: isSuccess is asserted true here and false for code 1 in the
        // next test.
        server.enqueue(json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"42\",\"goodsName\":\"面粉\"}}"));
        EasyHttp.get(activity).api(new GoodsMaterailInfoApi().setId("42"))
                .request(new Callback<HttpData<GoodsMaterailInfoApi.RowBean>>() {});
        HttpData<GoodsMaterailInfoApi.RowBean> data = await();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The id set on the Api ends up as the last path segment, not as a query parameter.
        assertEquals("/erp/goods/get/42", request.getPath());
        assertEquals("Bearer t1", request.getHeader("Authorization"));
        assertTrue(data.isSuccess());
        assertEquals("面粉", data.getData().goodsName);
    }

    @Test
    public void postSendsFieldsAsJsonWithoutIgnoredOnes() throws Exception {
        server.enqueue(json("{\"code\":1,\"msg\":\"今日短信数量已用完\",\"data\":null}"));
        // setIsAgain(true) is set but must not appear in the body, while the path ends in
        // againRegister; phone and code travel as JSON properties.
        EasyHttp.post(activity).api(new RegisterApi().setPhone("13800000000").setPassword("pw").setCode("1234").setIsAgain(true))
                .request(new Callback<HttpData<Void>>() {});
        HttpData<Void> data = await();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/enter/entinfo/save/againRegister", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("13800000000", body.get("phone").getAsString());
        assertEquals("1234", body.get("code").getAsString());
        assertFalse(body.has("isAgain"));
        // A well-formed reply with a non-zero code still reaches onSucceed rather than onFail, so
        // the failure is read from isSuccess and getMessage.
        assertFalse(data.isSuccess());
        assertEquals("今日短信数量已用完", data.getMessage());
    }

    @Test
    public void headerFieldsGoAsHeaders() throws Exception {
        server.enqueue(json("{\"code\":0,\"msg\":\"ok\",\"data\":null}"));
        // The entity id and refresh token become request headers named ENT_ID and REFRESH_TOKEN,
        // and the Api's authorization value replaces the Bearer default from setUp.
        EasyHttp.post(activity).api(new SwitchTokenApi().setMobile("13800000000").setEntId("7")
                        .setRefreshToken("r1").setAuthorization("Basic c2VydmVy"))
                .request(new Callback<HttpData<Void>>() {});
        await();

        RecordedRequest request = server.takeRequest();
        // mobile is sent both as a query parameter and in the JSON body, while the header fields
        // stay out of the body.
        assertEquals("/auth/mobile/token/switchToken?mobile=13800000000", request.getPath());
        assertEquals("7", request.getHeader("ENT_ID"));
        assertEquals("r1", request.getHeader("REFRESH_TOKEN"));
        assertEquals("Basic c2VydmVy", request.getHeader("Authorization"));
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("13800000000", body.get("mobile").getAsString());
        assertFalse(body.has("ENT_ID"));
    }

    @Test
    public void postJsonBodyParsesPage() throws Exception {
        server.enqueue(json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"records\":[{\"id\":\"5\",\"entName\":\"甲公司\"}],"
                + "\"total\":11,\"size\":10,\"current\":2,\"pages\":2}}"));
        String query = "{\"current\":2,\"size\":10,\"param\":{\"record_type\":\"2\"}}";
        // json(query) supplies the whole body, so the Api object contributes only the path, and
        // the body must arrive equal to query character for character.
        EasyHttp.post(activity).api(new SupplierListBeanApi()).json(query)
                .request(new Callback<HttpListData<SupplierListBeanApi.RowBean>>() {});
        HttpListData<SupplierListBeanApi.RowBean> page = await();

        RecordedRequest request = server.takeRequest();
        assertEquals("/erp/supplierrecord/page", request.getPath());
        assertEquals(query, request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertTrue(page.isSuccess());
        assertEquals(1, page.getData().getItems().size());
        assertEquals("甲公司", page.getData().getItems().get(0).getEntName());
        // With total 11 and size 10 there are 2 pages; current is 2, so this reply is expected to
        // be the last page.
        assertEquals(11, page.getData().getTotal());
        assertTrue(page.getData().isLastPage());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Keeps what reaches the callback; it must arrive on the main thread. */
    private class Callback<T> extends HttpCallback<T> {
        Callback() {
            super(null);
        }

        @Override
        public void onSucceed(T data) {
            // The assertion runs inside the delivery, so it passes only when the reply comes on
            // the main looper's thread, which is the thread await pumps.
            assertEquals(getMainLooper().getThread(), Thread.currentThread());
            result = data;
        }

        @Override
        public void onFail(Exception e) {
            // The exception is kept so that await rethrows it on the test thread.
            result = e;
        }
    }

    /** Runs the main looper until the callback has the reply. */
    @SuppressWarnings("unchecked")
    private <T> T await() throws Exception {
        // The limit is ten seconds. Every 10 ms the loop idles the main looper so that posted
        // callbacks run, and it stops as soon as result is set.
        long end = System.currentTimeMillis() + 10_000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure from onFail is rethrown unchanged, so the test fails with the network or parse
        // error rather than a ClassCastException.
        if (result instanceof Exception) {
            throw (Exception) result;
        }
        // A null result here means the ten seconds ran out with no reply.
        assertTrue("no reply", result != null);
        // This is an unchecked cast, so the caller's declared type must match the type parameter
        // of the Callback it passed.
        return (T) result;
    }
}
