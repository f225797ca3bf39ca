/*
 * Wraps an AsyncHttpClient so every request goes through CallbackHandler, which runs onResponse or
 * onNoResponse before the caller's handler gets the same event. onResponse hides the connection
 * error and recognises a 503 maintenance body. It also ends maintenance on the next other answer
 * and reports 5xx codes. inMaintenance is the only state shared across requests. The request
 * methods turn a path into an absolute URL and a JSON body into a StringEntity.
 */
package com.valderix.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.BufferedHttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * The app's client for its backend. Paths are relative to the backend base URL ("/api/v1/...").
 * Every answer passes the app-wide callbacks first: a 503 {"maintenance":true,"end_timestamp":..} reports
 * maintenance (and the next other answer its end), a server error (5xx) is reported, and a
 * request that gets no answer at all shows the connection error until the next answer arrives.
 */
public class ApiClient {
    public interface ConnectionCallback {
        void showConnectionError();

        void hideConnectionError();
    }

    public interface MaintenanceCallback {
        void onEndTimestampChanged(int endTimestamp);

        void onMaintenanceEnded();
    }

    public interface ServerErrorCallback {
        void onServerError(int statusCode);
    }

    /**
     * Public, so callers can reach the underlying client directly; calls made that way bypass the
     * app-wide callbacks.
     */
    public final AsyncHttpClient client;
    public final String baseUrl;
    private final ConnectionCallback connectionCallback;
    private final MaintenanceCallback maintenanceCallback;
    private final ServerErrorCallback serverErrorCallback;
    /**
     * True from a maintenance 503 until the next answer that is not one; volatile because answers
     * arrive on request threads.
     */
    private volatile boolean inMaintenance;

    public ApiClient(AsyncHttpClient client, String baseUrl, ConnectionCallback connectionCallback,
                     MaintenanceCallback maintenanceCallback, ServerErrorCallback serverErrorCallback) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.connectionCallback = connectionCallback;
        this.maintenanceCallback = maintenanceCallback;
        this.serverErrorCallback = serverErrorCallback;
    }

    /** The absolute URL of a backend path; absolute URLs are kept as they are. */
    public String getAbsoluteUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl + path.replaceAll("^/", "");
    }

    public RequestHandle get(String path, RequestParams params, ResponseHandlerInterface handler) {
        return client.get(getAbsoluteUrl(path), params, new CallbackHandler(handler));
    }

    public RequestHandle post(String path, JSONObject body, ResponseHandlerInterface handler) {
        // No Android context is passed; the body goes out as JSON, with "{}" for a null body.
        return client.post(null, getAbsoluteUrl(path), jsonEntity(body), "application/json", new CallbackHandler(handler));
    }

    public RequestHandle post(String path, RequestParams params, ResponseHandlerInterface handler) {
        // Sends params as a form body instead of JSON.
        return client.post(getAbsoluteUrl(path), params, new CallbackHandler(handler));
    }

    public RequestHandle put(String path, JSONObject body, ResponseHandlerInterface handler) {
        return client.put(null, getAbsoluteUrl(path), jsonEntity(body), "application/json", new CallbackHandler(handler));
    }

    public RequestHandle delete(String path, ResponseHandlerInterface handler) {
        // No Android context and no extra headers.
        return client.delete(null, getAbsoluteUrl(path), null, new CallbackHandler(handler));
    }

    private static StringEntity jsonEntity(JSONObject body) {
        // A null body becomes "{}" so the request still carries valid JSON.
        return new StringEntity(body == null ? "{}" : body.toString(), ContentType.APPLICATION_JSON);
    }

    /** Runs on the request thread, before the caller's handler sees the answer. */
    void onResponse(HttpResponse response) throws IOException {
        if (connectionCallback != null) {
            // Any answer, even an error status, shows the backend is reachable.
            connectionCallback.hideConnectionError();
        }
        int statusCode = response.getStatusLine().getStatusCode();
        // Only a 503 with a body can be a maintenance answer; every other answer skips to the
        // checks below.
        if (statusCode == 503 && response.getEntity() != null) {
            // Buffered, so the caller's handler can still read the body.
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
            try {
                // A body that is not a JSON object throws here and falls through as an ordinary
                // 503.
                JSONObject body = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                if (body.optBoolean("maintenance")) {
                    inMaintenance = true;
                    if (maintenanceCallback != null) {
                        // end_timestamp reads as 0 when missing; it is reported on every
                        // maintenance answer, not only when it changes.
                        maintenanceCallback.onEndTimestampChanged(body.optInt("end_timestamp"));
                    }
                    // Returning here skips both the maintenance-ended call and the server error
                    // report for this 503.
                    return;
                }
            } catch (JSONException e) {
                // Not a maintenance answer: reported as a server error below.
            }
        }
        // The first answer after maintenance that is not itself a maintenance 503 ends it, once; a
        // 200 and a plain 500 both do.
        if (inMaintenance) {
            inMaintenance = false;
            if (maintenanceCallback != null) {
                maintenanceCallback.onMaintenanceEnded();
            }
        }
        // Any 5xx, including a 503 that was not a maintenance answer, reaches the server-error
        // callback.
        if (statusCode >= 500 && serverErrorCallback != null) {
            serverErrorCallback.onServerError(statusCode);
        }
    }

    /** Runs on the request thread when a request got no answer. */
    void onNoResponse() {
        if (connectionCallback != null) {
            connectionCallback.showConnectionError();
        }
    }

    /**
     * Hands everything on to the caller's handler, reporting answers and missing answers to the
     * app-wide callbacks on the way.
     */
    private final class CallbackHandler implements ResponseHandlerInterface {
        private final ResponseHandlerInterface delegate;

        CallbackHandler(ResponseHandlerInterface delegate) {
            this.delegate = delegate;
        }

        @Override
        public void sendResponseMessage(HttpResponse response) throws IOException {
            // onResponse runs first so the app-wide state is set before the caller's handler
            // reacts; an IOException from buffering keeps the delegate from getting the answer.
            onResponse(response);
            delegate.sendResponseMessage(response);
        }

        @Override
        public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Status 0 with an IOException is taken as no answer at all, such as a timeout or no
            // network; other failures do not show the connection error.
            if (statusCode == 0 && error instanceof IOException) {
                onNoResponse();
            }
            delegate.sendFailureMessage(statusCode, headers, responseBody, error);
        }

        /**
         * The remaining methods only forward, so library settings such as synchronous mode, pool
         * thread use, tags and the request URI stay those of the caller's handler.
         */
        @Override
        public void sendStartMessage() {
            delegate.sendStartMessage();
        }

        @Override
        public void sendFinishMessage() {
            delegate.sendFinishMessage();
        }

        @Override
        public void sendProgressMessage(long bytesWritten, long bytesTotal) {
            delegate.sendProgressMessage(bytesWritten, bytesTotal);
        }

        @Override
        public void sendCancelMessage() {
            delegate.sendCancelMessage();
        }

        @Override
        public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
            delegate.sendSuccessMessage(statusCode, headers, responseBody);
        }

        @Override
        public void sendRetryMessage(int retryNo) {
            delegate.sendRetryMessage(retryNo);
        }

        @Override
        public URI getRequestURI() {
            return delegate.getRequestURI();
        }

        @Override
        public void setRequestURI(URI requestURI) {
            delegate.setRequestURI(requestURI);
        }

        @Override
        public Header[] getRequestHeaders() {
            return delegate.getRequestHeaders();
        }

        @Override
        public void setRequestHeaders(Header[] requestHeaders) {
            delegate.setRequestHeaders(requestHeaders);
        }

        @Override
        public boolean getUseSynchronousMode() {
            return delegate.getUseSynchronousMode();
        }

        @Override
        public void setUseSynchronousMode(boolean useSynchronousMode) {
            delegate.setUseSynchronousMode(useSynchronousMode);
        }

        @Override
        public boolean getUsePoolThread() {
            return delegate.getUsePoolThread();
        }

        @Override
        public void setUsePoolThread(boolean usePoolThread) {
            delegate.setUsePoolThread(usePoolThread);
        }

        @Override
        public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
            delegate.onPreProcessResponse(instance, response);
        }

        @Override
        public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
            delegate.onPostProcessResponse(instance, response);
        }

        @Override
        public Object getTag() {
            return delegate.getTag();
        }

        @Override
        public void setTag(Object tag) {
            delegate.setTag(tag);
        }
    }
}
