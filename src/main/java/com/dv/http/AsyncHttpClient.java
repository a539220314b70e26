/*
 * Sends POST requests on a cached pool of daemon threads, one Call per request. post copies the
 * client headers and timeout into each Call, so later addHeader or setTimeout calls leave queued
 * requests unchanged. The calls list, locked on itself, keeps unfinished Calls so that
 * cancelAllRequests can reach them. Each Call writes a url-encoded or multipart body while
 * reporting progress, then reads the status, headers and body. It reports 2xx as success and every
 * other outcome as failure through the handler's send methods.
 */
package com.dv.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Posts requests over {@link HttpURLConnection} on worker threads: the text fields of
 * {@link RequestParams} as a form post, or as multipart/form-data when they hold files. The
 * client's headers go with every request. Answers reach the handler on the main thread.
 */
public class AsyncHttpClient {

    /**
     * Used for the form string, every multipart header and text value, and the declared charset.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Chunk size for copying files out and reading responses in.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Concurrent, so addHeader can run while post copies entrySet.
     */
    private final Map<String, String> clientHeaders = new ConcurrentHashMap<String, String>();
    /**
     * Guarded by synchronizing on itself. Finished Calls are pruned from it on each post.
     */
    private final List<Call> calls = new ArrayList<Call>();
    /**
     * Daemon threads do not keep the JVM alive for pending requests.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncHttpClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private int timeout = 10 * 1000;

    /** Connect and read timeout, in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** A header sent with every request; a second call with the same name replaces the value. */
    public void addHeader(String header, String value) {
        // Null becomes an empty value, because ConcurrentHashMap rejects null values.
        clientHeaders.put(header, value == null ? "" : value);
    }

    public void post(String url, RequestParams params, int tag, AsyncHttpResponseHandler responseHandler) {
        Call call = new Call(url, params == null ? new RequestParams() : params, tag, responseHandler,
                new ArrayList<Map.Entry<String, String>>(clientHeaders.entrySet()), timeout);
        synchronized (calls) {
            // Finished Calls are dropped here, so the list holds only Calls that are queued or
            // running.
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            calls.add(call);
            // The submit happens inside the lock, so cancelAllRequests always finds a Call whose
            // future is already set.
            call.future = threadPool.submit(call);
        }
    }

    /** Cancels every request not yet answered: its handler hears nothing more. */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        synchronized (calls) {
            for (Call call : calls) {
                // Sets the Call's flag, which isCancelled reports, and cancels its Future. With
                // false, a Call that is already running is not interrupted.
                call.cancel(mayInterruptIfRunning);
            }
            calls.clear();
        }
    }

    static final class Call implements Runnable {
        final String url;
        final RequestParams params;
        final int tag;
        final AsyncHttpResponseHandler handler;
        final List<Map.Entry<String, String>> headers;
        final int timeout;
        /**
         * Null until post assigns it after submit, which cancel allows for.
         */
        volatile Future<?> future;
        private volatile boolean cancelled;
        /**
         * Set in run's finally block whatever the outcome, after the handler was called, so post
         * can prune the Call.
         */
        private volatile boolean done;

        Call(String url, RequestParams params, int tag, AsyncHttpResponseHandler handler,
             List<Map.Entry<String, String>> headers, int timeout) {
            this.url = url;
            this.params = params;
            this.tag = tag;
            this.handler = handler;
            this.headers = headers;
            this.timeout = timeout;
        }

        boolean isCancelled() {
            return cancelled;
        }

        boolean isDone() {
            return done;
        }

        void cancel(boolean mayInterrupt) {
            // The flag is set first, so isCancelled is true even before future is assigned.
            cancelled = true;
            if (future != null) {
                future.cancel(mayInterrupt);
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                // A malformed url throws MalformedURLException, an IOException, so it ends up in
                // the catch as a failure with status 0.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                // Client headers are set first. writeBody then sets Content-Type, replacing any
                // client header of that name.
                for (Map.Entry<String, String> header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                writeBody(connection);

                // getResponseCode reads the status line after writeBody has closed the output
                // stream.
                int status = connection.getResponseCode();
                Header[] responseHeaders = readHeaders(connection);
                // For statuses of 400 and above the body comes from getErrorStream, which can be
                // null and then gives a null body.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] body = in == null ? null : readAll(in);
                // For example, 204 is a success, while 302 or 404 is a failure that carries the
                // body and an IOException such as "HTTP 404 Not Found".
                if (status >= 200 && status < 300) {
                    handler.sendSuccess(this, status, responseHeaders, body);
                } else {
                    handler.sendFailure(this, status, responseHeaders, body,
                            new IOException("HTTP " + status + " " + connection.getResponseMessage()));
                }
            } catch (IOException e) {
                // Network errors and timeouts (SocketTimeoutException is an IOException) report
                // status 0 with no headers and no body.
                handler.sendFailure(this, 0, null, null, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                done = true;
            }
        }

        /**
         * Without files, the form is sent in one write, followed by a single progress report at
         * full length. With files, the exact length of the multipart body is summed first, so it
         * can stream in fixed-length mode.
         */
        private void writeBody(HttpURLConnection connection) throws IOException {
            if (!params.hasFiles()) {
                byte[] body = params.toFormString(CHARSET).getBytes(CHARSET);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                handler.sendProgress(this, body.length, body.length);
                return;
            }
            // The boundary is a random UUID in hex without dashes, 32 characters long.
            String boundary = UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // All text fields are built in memory first, each as its own text/plain part.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
                head.write(entry.getValue().getBytes(CHARSET));
                head.write("\r\n".getBytes(CHARSET));
            }
            List<byte[]> partHeads = new ArrayList<byte[]>();
            long total = head.size();
            for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
                byte[] partHead = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\n")
                        .getBytes(CHARSET);
                partHeads.add(partHead);
                // Each file adds its part header, its length, and the 2-byte CRLF after it. For
                // example, a 120-byte header and a 1000-byte file add 1122.
                total += partHead.length + entry.getValue().length() + 2;
            }
            // The closing boundary is the boundary with two dashes on each side and a trailing
            // CRLF.
            byte[] tail = ("--" + boundary + "--\r\n").getBytes(CHARSET);
            total += tail.length;

            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // total must equal the bytes written. A fixed-length stream throws on writing more, or
            // on closing after writing fewer.
            connection.setFixedLengthStreamingMode(total);
            OutputStream out = connection.getOutputStream();
            long written = 0;
            out.write(head.toByteArray());
            written += head.size();
            // i walks partHeads in step with the files, since values() iterates this unchanged map
            // in the same order as entrySet() did above.
            int i = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            for (File file : params.fileParams.values()) {
                out.write(partHeads.get(i));
                written += partHeads.get(i++).length;
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Progress is reported after each chunk of up to 4096 bytes, and written
                        // counts the part headers too.
                        handler.sendProgress(this, written, total);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(CHARSET));
                written += 2;
            }
            out.write(tail);
            written += tail.length;
            out.close();
            // The final report, where written equals total.
            handler.sendProgress(this, written, total);
        }

        /**
         * Flattens multi-valued headers into one Header per value. The null key, which holds the
         * status line, is skipped.
         */
        private static Header[] readHeaders(HttpURLConnection connection) {
            List<Header> list = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    list.add(new BasicHeader(entry.getKey(), value));
                }
            }
            return list.toArray(new Header[list.size()]);
        }

        /**
         * Reads to the end of the stream and closes it, even when a read fails.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }
}
