/*
 * Runs HTTP requests in arrival order on a daemon worker thread and posts each outcome to its
 * callback on the main thread. add puts a request on a blocking queue, the worker started by start
 * takes them one at a time, and perform sends each, reads the reply and posts the result, so
 * callbacks run in the order the requests were added. A static cookie store shared by every queue
 * adds stored cookies to each request and keeps the ones each reply sets.
 */
package com.obvofen.core.sdk.network.request;

import android.os.Handler;
import android.os.Looper;

import com.obvofen.core.sdk.network.error.SimiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends requests one after another over HTTP on a worker thread and hands each reply, or the
 * failure, to its callback on the main thread. Cookies the servers set are kept and sent back,
 * so a server can hold a session (the cart) for the app.
 */
public class SimiRequestQueue {

    /**
     * Indexed by a request's method number, so 0 is GET and 3 is DELETE.
     */
    public static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    /**
     * Uses the default policy of java.net.CookieManager, which accepts cookies only from the
     * server that sent the reply.
     */
    private static final CookieManager COOKIES = new CookieManager();

    /**
     * What the queue tells its caller about one request.
     */
    public interface Callback {
        void onResponse(String body);

        void onError(SimiError error, String body);
    }

    private static class Request {
        String url;
        int method;
        String body;
        Callback callback;
    }

    private final BlockingQueue<Request> mQueue = new LinkedBlockingQueue<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Nothing is sent until start is called; requests added before it wait in the queue.
     */
    public void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // take blocks until a request arrives; an interrupt ends the loop and the thread.
                while (true) {
                    try {
                        perform(mQueue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "SimiRequestQueue");
        // A daemon thread does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * method is 0 GET, 1 POST, 2 PUT or 3 DELETE; body, JSON text, goes with POST and PUT.
     */
    public void add(String url, int method, String body, Callback callback) {
        Request request = new Request();
        request.url = url;
        request.method = method;
        request.body = body;
        request.callback = callback;
        mQueue.add(request);
    }

    private void perform(final Request request) {
        String body = null;
        SimiError error = null;
        try {
            URI uri = URI.create(request.url);
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(METHODS[request.method]);
            connection.setRequestProperty("Accept", "application/json");
            // CookieManager.get builds the Cookie header for this URI from the stored cookies;
            // each value is added rather than set, so none replaces another.
            for (Map.Entry<String, List<String>> cookie : COOKIES.get(uri, connection.getRequestProperties()).entrySet()) {
                for (String value : cookie.getValue()) {
                    connection.addRequestProperty(cookie.getKey(), value);
                }
            }
            // A body goes out only for POST and PUT; with GET or DELETE it is ignored.
            if (request.body != null && (request.method == 1 || request.method == 2)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream output = connection.getOutputStream();
                output.write(request.body.getBytes(StandardCharsets.UTF_8));
                output.close();
            }
            // getResponseCode sends the request and waits for the status line; the reply's
            // Set-Cookie headers are stored before the body is read.
            int code = connection.getResponseCode();
            COOKIES.put(uri, connection.getHeaderFields());
            // HttpURLConnection throws from getInputStream for a status of 400 or above, so the
            // error stream is read instead; it is null when the error reply has no body, which
            // leaves body null.
            InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = input != null ? read(input) : null;
            if (code >= 400) {
                error = new SimiError(code, connection.getResponseMessage());
            }
            connection.disconnect();
        } catch (IOException e) {
            // A failed connection, a 30-second timeout or any other IOException becomes code 0
            // with the exception's message and no body.
            error = new SimiError(0, e.getMessage());
        }
        final String reply = body;
        final SimiError failure = error;
        // Posting to the main looper keeps the callback off the worker, in the order the worker
        // finished the requests.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    request.callback.onResponse(reply);
                } else {
                    request.callback.onError(failure, reply);
                }
            }
        });
    }

    /**
     * Reads in 8192-byte chunks to end of stream, then decodes all bytes as UTF-8 at once, so a
     * multibyte character split across chunks is still decoded whole.
     */
    private String read(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        input.close();
        return output.toString("UTF-8");
    }
}
