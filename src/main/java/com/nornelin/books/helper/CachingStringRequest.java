/*
 * Adds gzip handling and an offline fallback to a Volley string request. getHeaders asks the
 * server for compressed bodies. parseNetworkResponse always gunzips the raw bytes, and
 * deliverError feeds a cached entry back through that same parser when the device has no
 * connection. parseIgnoreCacheHeaders builds a cache entry with fixed soft and hard lifetimes
 * instead of using the server's cache headers.
 */
package com.nornelin.books.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CachingStringRequest extends StringRequest {
    public CachingStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public CachingStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the parent's headers into a new map, so adding the encoding header never changes
        // the map the parent returned.
        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(super.getHeaders());

        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        String content = "";
        try {
            final GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
            final InputStreamReader reader = new InputStreamReader(gzipInputStream);
            final BufferedReader bufferedReader = new BufferedReader(reader);

            String read;
            // readLine strips line terminators, so a multi-line body arrives as one joined line.
            while ((read = bufferedReader.readLine()) != null) {
                content = content + read;
            }

            reader.close();
            bufferedReader.close();
            gzipInputStream.close();

        } catch (final IOException e) {
            return Response.error(new ParseError());
        }

        // The parsed text is cached under the lifetimes given by the response's own cache headers.
        return Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only NoConnectionError triggers the fallback. Timeouts and server errors go straight to
        // the error listener.
        if (error instanceof NoConnectionError) {
            // Offline: fall back to the cached response if there is one
            Cache.Entry cacheEntry = getCacheEntry();
            if (cacheEntry != null) {
                // Rebuilds a NetworkResponse from the stored bytes and headers so the cached body
                // is gunzipped the same way as a live one.
                NetworkResponse networkResponse = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                Response<String> volleyResponse = parseNetworkResponse(networkResponse);
                deliverResponse(volleyResponse.result);
            } else {
                super.deliverError(error);
            }

        } else {
            super.deliverError(error);
        }
    }

    /**
     * Returns an entry that is served for 3 days and then refreshed in the background. It expires
     * completely after 7 days, whatever Cache-Control says.
     */
    public Cache.Entry parseIgnoreCacheHeaders(NetworkResponse networkResponse) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = networkResponse.headers;

        // Stays 0 when the response has no Date header.
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        serverEtag = headers.get("ETag");

        // 3*24*60*60*1000 = 259,200,000 ms and 7 days = 604,800,000 ms. Both fit in an int before
        // widening to long.
        final long cacheHitButRefreshed = 3 * 24 * 60 * 60 * 1000; // in 3 days, cache
        // will be hit, but also refreshed on
        // background
        final long cacheExpired = 7 * 24 * 60 * 60 * 1000; // after 7 days, cache
        // entry expires completely
        final long softExpire = now + cacheHitButRefreshed;
        final long ttl = now + cacheExpired;

        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
