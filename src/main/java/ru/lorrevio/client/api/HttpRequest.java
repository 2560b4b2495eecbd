/*
 * Builds and sends one blocking HTTP request over HttpURLConnection. The static helpers build the
 * URL: add query parameters first, then encode the whole string. The instance methods set headers
 * and timeouts and collect a body in an in-memory buffer. code() sends that buffer and reads the
 * status once, and body() then reads the response. The buffer is only flushed inside code(), so
 * every body-writing call must come before code(), ok(), notFound() or body(). Each IOException is
 * rethrown wrapped in the unchecked HttpRequestException.
 */
package ru.lorrevio.client.api;

import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * A small blocking HTTP request over HttpURLConnection, built step by step by
 * AbstractMambaAPIMethod: url helpers, headers, a body (text, form or multipart), then the
 * response. I/O failures are thrown as {@link HttpRequestException}.
 */
public class HttpRequest {

    /**
     * Unchecked, so callers of the builder chain need not declare IOException; the original
     * failure is kept as the cause.
     */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    private static final String CHARSET = "UTF-8";
    /**
     * Separator between multipart parts; startPart and code() wrap it in dashes and CRLFs.
     */
    private static final String BOUNDARY = "00content0boundary00";

    private final URL url;
    private final HttpURLConnection connection;
    /**
     * Request body, created in memory on the first write; while it is null, code() sends no body
     * at all.
     */
    private ByteArrayOutputStream output;
    /**
     * Set by the first part() call; it decides the multipart Content-Type header and whether
     * code() writes the closing boundary.
     */
    private boolean multipart;
    private boolean uncompress;
    /**
     * Cached status; -1 means not yet sent, so only the first call of code() talks to the server.
     */
    private int code = -1;
    /**
     * Cached response text, filled by the first body() call.
     */
    private String body;

    /**
     * Opening the connection does not contact the server yet; a malformed URL or an unknown method
     * surfaces here as HttpRequestException.
     */
    public HttpRequest(String url, String method) {
        try {
            this.url = new URL(url);
            this.connection = (HttpURLConnection) this.url.openConnection();
            this.connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    /**
     * Appends one query parameter, as it is; {@link #encode} encodes the whole URL afterwards.
     */
    public static String append(String url, String name, Object value) {
        StringBuilder result = new StringBuilder(url);
        result.append(url.indexOf('?') < 0 ? '?' : '&');
        // The value is added through StringBuilder.append(Object), so a null value becomes the
        // text "null".
        result.append(name).append('=').append(value);
        return result.toString();
    }

    /**
     * Appends every entry of the bundle; a null bundle leaves the URL as it is.
     */
    public static String append(String url, Bundle params) {
        if (params == null) {
            return url;
        }
        String result = url;
        // Parameters follow the bundle's own key iteration order.
        for (String key : params.keySet()) {
            result = append(result, key, params.get(key));
        }
        return result;
    }

    /**
     * Percent-encodes path and query of the URL (a '+' in the query too).
     */
    public static String encode(String url) {
        try {
            URL parsed = new URL(url);
            String host = parsed.getHost();
            // The port is kept only when the URL names one explicitly; getPort() is -1 otherwise.
            if (parsed.getPort() != -1) {
                host = host + ':' + parsed.getPort();
            }
            // The multi-argument URI constructor quotes illegal characters in path and query, and
            // toASCIIString escapes non-ASCII ones, so a space in the query becomes %20;
            // characters already legal there, such as '+', pass through.
            String encoded = new URI(parsed.getProtocol(), host, parsed.getPath(), parsed.getQuery(), null).toASCIIString();
            int paramsStart = encoded.indexOf('?');
            // A '+' is legal in a query, but form decoding reads it as a space, so it is escaped
            // after the '?' only; e.g. "?q=a+b" becomes "?q=a%2Bb". The check skips URLs with no
            // '?' or with '?' as the last character.
            if (paramsStart > 0 && paramsStart + 1 < encoded.length()) {
                encoded = encoded.substring(0, paramsStart + 1) + encoded.substring(paramsStart + 1).replace("+", "%2B");
            }
            return encoded;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } catch (URISyntaxException e) {
            // URISyntaxException is wrapped in an IOException to fit the exception's only
            // constructor.
            throw new HttpRequestException(new IOException(e));
        }
    }

    public URL url() {
        return url;
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest acceptJson() {
        return header("Accept", "application/json");
    }

    public HttpRequest acceptGzipEncoding() {
        return header("Accept-Encoding", "gzip");
    }

    /**
     * Used only by body(), and only when the response's Content-Encoding is exactly "gzip".
     */
    public HttpRequest uncompress(boolean uncompress) {
        this.uncompress = uncompress;
        return this;
    }

    public HttpRequest basic(String name, String password) {
        String credentials = name + ':' + password;
        // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
        return header("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
    }

    public HttpRequest connectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    private ByteArrayOutputStream output() {
        if (output == null) {
            output = new ByteArrayOutputStream();
        }
        return output;
    }

    private void write(String text) {
        try {
            // Every text part of the body is written as UTF-8.
            output().write(text.getBytes(CHARSET));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * Sends the text as the request body.
     */
    public HttpRequest send(String text) {
        write(text);
        return this;
    }

    /**
     * Sends the bundle's entries as a url-encoded form body.
     */
    public HttpRequest form(Bundle params) {
        header("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        // If a body was already written, the first pair gets a leading '&' so it continues that
        // body; e.g. {a=1, b="x y"} on an empty body gives "a=1&b=x+y".
        boolean first = output == null;
        try {
            for (String key : params.keySet()) {
                if (!first) {
                    write("&");
                }
                first = false;
                write(URLEncoder.encode(key, CHARSET));
                write("=");
                // String.valueOf turns a null value into "null" before encoding.
                write(URLEncoder.encode(String.valueOf(params.get(key)), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /**
     * The first part sets the header and writes the opening delimiter. Later parts start with
     * CRLF, which ends the previous part's content before the next delimiter.
     */
    private void startPart() {
        if (!multipart) {
            multipart = true;
            header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            write("--" + BOUNDARY + "\r\n");
        } else {
            write("\r\n--" + BOUNDARY + "\r\n");
        }
    }

    public HttpRequest part(String name, String value) {
        startPart();
        write("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        write(value);
        return this;
    }

    public HttpRequest part(String name, String filename, String contentType, File file) {
        startPart();
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n");
        write("Content-Type: " + contentType + "\r\n\r\n");
        // The whole file is copied into the in-memory buffer in 8 KB chunks and held there until
        // code() sends it; try-with-resources closes the file stream.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output().write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /**
     * Sends the request (once) and returns the HTTP status code.
     */
    public int code() {
        if (code != -1) {
            return code;
        }
        try {
            // With no body written, no output stream is opened and only the request line and
            // headers go out.
            if (output != null) {
                if (multipart) {
                    // The closing delimiter ends the last part; it is added here because only now
                    // is it known that no more parts follow.
                    write("\r\n--" + BOUNDARY + "--\r\n");
                }
                // doOutput must be set before getOutputStream, which otherwise refuses to open.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                output.writeTo(out);
                out.close();
            }
            code = connection.getResponseCode();
            return code;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public boolean ok() {
        return code() == HttpURLConnection.HTTP_OK;
    }

    public boolean notFound() {
        return code() == HttpURLConnection.HTTP_NOT_FOUND;
    }

    /**
     * The response body as text, unzipped when the server sent it gzipped and uncompress is on.
     */
    public String body() {
        if (body != null) {
            return body;
        }
        int status = code();
        try {
            // A status of 400 or above is read from the error stream, which can be null when there
            // is no body; the body is then cached as "".
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                body = "";
                return body;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                if (uncompress && "gzip".equals(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            } finally {
                // Closed in finally, so the stream is released even when reading or unzipping
                // fails.
                in.close();
            }
            // Decoded as UTF-8, whatever charset the response declares.
            body = bytes.toString(CHARSET);
            return body;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public HttpRequest disconnect() {
        connection.disconnect();
        return this;
    }
}
