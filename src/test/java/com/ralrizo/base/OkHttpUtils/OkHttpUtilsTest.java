/*
 * Sends OkHttpUtils requests to a JDK HttpServer running in the test on a loopback port, and
 * checks both what arrives at the server and what reaches the callback. The /echo handler writes
 * each request into seen as one line split by pipes. It sleeps for paths ending in /slow, answers
 * with text that is not JSON for paths ending in /bad, and returns a fixed JSON answer otherwise.
 * Recorder collects the callback arguments and notes whether each one ran on the main looper.
 * await pumps the main looper so that callbacks posted to it can run. The tests cover query
 * encoding, JSON, form and multipart bodies, errors, cancelling by tag, and an empty body.
 */
package com.ralrizo.base.OkHttpUtils;

import android.os.Looper;

import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestHeaders;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    /** The answer bean the callbacks parse into. */
    public static class Answer {
        public String code;
        public String msg;
    }

    private HttpServer server;
    private String base;
    /** What the server saw of the last request: method, query, content type, headers, body. */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base reads that port back afterwards. A
        // backlog of 0 means the system default is used.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context matches by path prefix, so /echo/slow and /echo/bad also reach this handler.
        // That is why the handler tests the path with endsWith.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                // The line has the form method|query|Content-Type|token|body, and any missing
                // value prints as "null". The body comes last so that the split at 348, limited to
                // five parts, keeps any pipe inside the body intact.
                seen.set(exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery()
                        + "|" + exchange.getRequestHeaders().getFirst("Content-Type")
                        + "|" + exchange.getRequestHeaders().getFirst("token") + "|" + body);
                if (exchange.getRequestURI().getPath().endsWith("/slow")) {
                    // The request is recorded before this delay, so the cancel test can cancel
                    // calls while they are still waiting on the server.
                    sleep(500);
                }
                String answer = exchange.getRequestURI().getPath().endsWith("/bad")
                        ? "not json" : "{\"code\":\"0\",\"msg\":\"hello\"}";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // Sending the exact length gives the client a body of fixed size.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop. For a buffer that is not
        // empty, read blocks until it has at least one byte, so 0 does not occur mid-stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is wrapped as an unchecked exception so that the tests and the handler
            // can call sleep without a throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Records what reaches the callback and on which thread. */
    private static class Recorder extends BeanCallBack<Answer> {
        final List<Object> calls = new ArrayList<>();
        /**
         * This starts true and is AND-ed on every call. A single call off the main thread leaves
         * it false for good.
         */
        boolean onMain = true;

        @Override
        public void onResponse(Answer response) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(response);
        }

        @Override
        public void onError(Request request, Response response, Exception e) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(e);
        }
    }

    /** Idles the main looper until the callback ran, or for at most 5 s. */
    private static void await(Recorder recorder) {
        // The limit is 500 rounds of 10 ms, which is 5 s, and the loop stops at the first recorded
        // call. If nothing arrives, the test's later calls.get(0) throws.
        for (int i = 0; i < 500 && recorder.calls.isEmpty(); i++) {
            sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void getSendsParamsAsQueryAndParsesTheAnswerOnTheMainThread() {
        RequestParams params = new RequestParams();
        // The plus sign, the equals sign and the newline each arrive percent-encoded as
        // a%2Bb%3D%0A, so the server sees a single parameter. A GET carries no body and no
        // Content-Type, which is why the expected line ends with "null|null|".
        params.put("appParam", "a+b=\n");
        Recorder recorder = new Recorder();
        OkHttpUtils.get(base + "/echo").tag(this).params(params).execute(recorder);
        await(recorder);

        Answer answer = (Answer) recorder.calls.get(0);
        assertEquals("0", answer.code);
        assertEquals("hello", answer.msg);
        assertTrue(recorder.onMain);
        assertEquals("GET|appParam=a%2Bb%3D%0A|null|null|", seen.get());
    }

    @Test
    public void postJsonSendsTheJsonBodyWithTheHeaders() {
        RequestHeaders headers = new RequestHeaders();
        headers.put("token", "t1");
        Recorder recorder = new Recorder();
        // The server sees the JSON media type with charset=utf-8, the token header t1, and the
        // body byte for byte.
        OkHttpUtils.post(base + "/echo").tag(this).postJson("{\"data\":{}}").headers(headers).execute(recorder);
        await(recorder);

        assertEquals("0", ((Answer) recorder.calls.get(0)).code);
        assertEquals("POST|null|application/json; charset=utf-8|t1|{\"data\":{}}", seen.get());
    }

    @Test
    public void postParamsAreAFormUnlessFilesOrAMultipartTypeAreGiven() throws IOException {
        RequestParams params = new RequestParams();
        params.put("username", "u");
        Recorder recorder = new Recorder();
        OkHttpUtils.post(base + "/echo").params(params).execute(recorder);
        await(recorder);
        // Without files, the params go as a URL-encoded form: "username=u".
        assertEquals("POST|null|application/x-www-form-urlencoded|null|username=u", seen.get());

        // A caller's Content-Type without boundary gives way to the body's own, with boundary.
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("IMAGE".getBytes(StandardCharsets.UTF_8));
        out.close();
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        // Adding a list of files switches the body to multipart. The null skuNum is left out of
        // the body entirely, as the check at 356 confirms.
        params.put("file", files);
        params.put("skuNum", (String) null);
        RequestHeaders headers = new RequestHeaders();
        headers.put("Content-Type", "multipart/form-data");
        recorder = new Recorder();
        OkHttpUtils.post(base + "/echo", okhttp3.MediaType.parse("multipart/form-data"))
                .headers(headers).params(params).execute(recorder);
        await(recorder);

        // The boundary is the text after the first '=' in the content type, and parts in the body
        // are separated by "--" followed by that boundary.
        String[] request = seen.get().split("\\|", 5);
        assertTrue(request[2], request[2].startsWith("multipart/form-data; boundary="));
        String boundary = request[2].substring(request[2].indexOf('=') + 1);
        String body = request[4];
        assertTrue(body.contains("--" + boundary));
        // The part for the plain string value carries its own Content-Length header: 1 byte, for
        // "u".
        assertTrue(body.contains("name=\"username\"\r\nContent-Length: 1\r\n\r\nu"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("IMAGE"));
        assertTrue(!body.contains("skuNum"));
    }

    @Test
    public void failuresGoToOnError() throws IOException {
        Recorder recorder = new Recorder();
        // The server answers 200 with text that is not JSON. The parse failure still goes to
        // onError as an Exception.
        OkHttpUtils.post(base + "/echo/bad").postJson("{}").execute(recorder);
        await(recorder);
        assertTrue(recorder.calls.get(0) instanceof Exception);

        // A port that was just bound and then closed very likely has nothing listening on it. The
        // refused connection reaches onError as an IOException, on the main thread.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        recorder = new Recorder();
        OkHttpUtils.get("http://127.0.0.1:" + closedPort + "/x").execute(recorder);
        await(recorder);
        assertTrue(recorder.calls.get(0) instanceof IOException);
        assertTrue(recorder.onMain);
    }

    @Test
    public void cancelTagDropsTheTaggedCallsOnly() {
        Object screen = new Object();
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        // Both calls wait 500 ms at the server. The 100 ms sleep lets both requests arrive before
        // cancelTag(screen) runs, so only the call tagged screen is dropped.
        OkHttpUtils.post(base + "/echo/slow").tag(screen).postJson("{}").execute(cancelled);
        OkHttpUtils.post(base + "/echo/slow").tag(this).postJson("{}").execute(kept);
        sleep(100);
        OkHttpUtils.getInstance().cancelTag(screen);
        await(kept);
        // The extra 200 ms of looper idling gives a late callback for the cancelled call time to
        // show up, if one were posted.
        sleep(200);
        ShadowLooper.idleMainLooper();

        assertNotNull(kept.calls.get(0));
        assertTrue(cancelled.calls.isEmpty());
    }

    @Test
    public void anEmptyBodyGivesNull() {
        // The context is added while the server is already running. It answers with no body at
        // all.
        server.createContext("/empty", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 tells the JDK server there is no body. The callback then receives
                // exactly one null response.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        Recorder recorder = new Recorder();
        OkHttpUtils.get(base + "/empty").execute(recorder);
        await(recorder);
        assertEquals(1, recorder.calls.size());
        assertNull(recorder.calls.get(0));
    }
}
