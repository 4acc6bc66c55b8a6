/*
 * Builds and sends one HTTP request with HttpURLConnection. Chained setters choose the method,
 * URL, headers and form parameters, then execute sends the request and returns the body as UTF-8
 * text. State lives in the instance, so the setters must run before execute, and a later execute
 * reuses whatever earlier calls set. A GET puts the encoded parameters in the query string; a POST
 * writes them, or a ready body from the caller, as a form.
 */
package app.core.net.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpRequester {
    /**
     * Defaults are GET and empty header and parameter maps; url has no default, so url must be set
     * before execute.
     */
    private String method = "GET";
    private String url;
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, String> params = new HashMap<String, String>();

    public HttpRequester get() {
        method = "GET";
        return this;
    }

    public HttpRequester post() {
        method = "POST";
        return this;
    }

    public HttpRequester url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequester headers(Map<String, String> headers) {
        // The caller's map is kept as given rather than copied, so later changes to it show up in
        // the next execute.
        this.headers = headers;
        return this;
    }

    public HttpRequester params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public String execute() throws IOException {
        return execute(null);
    }

    /**
     * send the request and return the response body; a POST sends the body, or the params when there is none
     */
    public String execute(String body) throws IOException {
        boolean isPost = "POST".equals(method);
        // A POST with a body sends that body untouched. Otherwise, including a GET that is given a
        // body, the params are encoded and the body is ignored.
        String form = isPost && body != null ? body : encode(params);
        String target = url;
        if (!isPost && !form.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (isPost) {
                connection.setDoOutput(true);
                // This is set after the caller's headers, so it replaces any Content-Type they
                // gave.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // For an error status of 400 and up, getInputStream throws an IOException that reaches
            // the caller; disconnect still runs in finally.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An & goes before every pair but the first. An empty map gives an empty string, which
            // leaves a GET URL unchanged.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
