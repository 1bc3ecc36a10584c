/*
 * A Volley request that turns a JSON response body into an instance of the given model class with
 * Gson. Volley calls parseNetworkResponse on the raw response. A parsed model is handed to
 * deliverResponse, which passes it to the success listener, while parse failures become ParseError
 * for the error listener. Each request gets a 60-second timeout under Volley's default retry count
 * and backoff.
 */
package com.cynera.ndtv.cricket.common.io;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynera.ndtv.cricket.common.utilities.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    public static final String LOG_TAG = "GsonRequest";
    protected Map<String, String> mParams;
    protected Map<String, String> mHeader;
    protected Response.Listener<T> mSuccessResponseListener;

    protected Class<T> mModdelClass;
    protected Gson mGson;
    /**
     * 60000 ms is the initial per-attempt timeout given to DefaultRetryPolicy.
     */
    protected static final int TIMEOUT_IN_MILLSEC = 60000;

    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    public GsonRequest(int requestMethod, String requestUrl, Class<T> modelClass, Response.Listener<T> responseListener,
                       Response.ErrorListener errorListener) {
        // Passes null params, so getParams returns null for requests built this way.
        this(requestMethod, requestUrl, modelClass, null, responseListener, errorListener);
    }

    public GsonRequest(int requestMethod, String requestUrl, Class<T> modelClass, Map<String, String> params,
                       Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(requestMethod, requestUrl, errorListener);
        mModdelClass = modelClass;
        mParams = params;
        mSuccessResponseListener = responseListener;
        // Each request creates its own Gson instance.
        mGson = new Gson();
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_IN_MILLSEC, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                              DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Only status 200 or 304 is parsed. Any other status, or a null response, skips the try body's
     * success path and reaches the final return null instead of a success or error.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> networkResponse;
        T responseModel = null;
        String jsonString;
        try {
            // Only 200 (OK) and 304 (Not Modified) responses are parsed
            if (response != null
                    && (response.statusCode == 200 || response.statusCode == 304)) {
                // Decodes the body bytes with the charset named in the response headers; an
                // unknown charset raises UnsupportedEncodingException.
                jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                responseModel = mGson.fromJson(jsonString, mModdelClass);
                // Passing the parsed cache headers lets Volley's cache honour the server's caching
                // directives for this URL.
                networkResponse = Response.success(responseModel, HttpHeaderParser.parseCacheHeaders(response));
                return networkResponse;
            }
        }
        catch (UnsupportedEncodingException e) {
            networkResponse = Response.error(new ParseError(e));
            return networkResponse;
        }
        catch (JsonSyntaxException e) {
            // Malformed JSON is logged and reported as a ParseError instead of crashing the
            // request.
            Log.e("Error", "JsonSyntaxException" + e);
            e.printStackTrace();
            networkResponse = Response.error(new ParseError(e));
            return networkResponse;
        }

        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        mSuccessResponseListener.onResponse(response);
    }
}
