/*
 * Writes the body of a progress-listening request in chunks over HttpURLConnection, reporting the
 * running byte count after each chunk. It then wraps the status, body stream and headers in an
 * Apache HttpResponse, as HurlStack callers expect.
 */
package com.dv.volley.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley's HttpURLConnection stack, which tells a request that is an {@link UploadProgressListener}
 * how much of its body has been written. Other requests go through {@link HurlStack} unchanged.
 */
public class UploadHurlStack extends HurlStack {

    /**
     * Bytes per write, and so per progress call: a 10000-byte body is written as 4096, 4096 and
     * 1808 bytes, reporting 4096, 8192 and 10000.
     */
    private static final int CHUNK_SIZE = 4096;

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // Without a body there is nothing to report, so such requests also take the plain path.
        if (!(request instanceof UploadProgressListener) || body == null) {
            return super.performRequest(request, additionalHeaders);
        }
        UploadProgressListener listener = (UploadProgressListener) request;

        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Any method other than PUT is sent as POST, because this path always writes a body.
        connection.setRequestMethod(request.getMethod() == Request.Method.PUT ? "PUT" : "POST");
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        // Added after the request's own headers, so additionalHeaders win on the same name.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        if (request.getBodyContentType() != null) {
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
        }
        // Declares the exact length so the connection streams the body instead of buffering it
        // whole, and progress follows the writes to the stream.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        for (int written = 0; written < body.length; ) {
            int n = Math.min(CHUNK_SIZE, body.length - written);
            out.write(body, written, n);
            written += n;
            listener.onProgress(written, body.length);
        }
        out.close();

        int responseCode = connection.getResponseCode();
        // getResponseCode gives -1 when the response is not valid HTTP.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        // getInputStream throws for error statuses such as 4xx; the error stream then carries the
        // body.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                // Keeps only the first value of each header; the null key holds the status line
                // and is skipped.
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }
}
