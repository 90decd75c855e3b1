// Stand-in for ProgressManager (me.jessyan): an OkHttp interceptor that reports how much of each
// response body has been read to the listeners registered for the request's URL.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    /** Keys are held weakly, as the callers' URL strings: a listener lives as long as its key. */
    private final Map<String, List<ProgressListener>> responseListeners = new WeakHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub adds an application interceptor, so progress follows only the final response after
     * redirects; the library adds a network interceptor instead.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                List<ProgressListener> listeners = listenersFor(chain.request().url());
                // Only response bodies are wrapped here; the library also wraps request bodies for
                // its upload listeners.
                if (listeners.isEmpty() || response.body() == null || !response.isSuccessful()) {
                    return response;
                }
                return response.newBuilder().body(new ProgressBody(response.body(), listeners)).build();
            }
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (responseListeners) {
            List<ProgressListener> listeners = responseListeners.get(url);
            if (listeners == null) {
                listeners = new ArrayList<>();
                responseListeners.put(url, listeners);
            }
            listeners.add(listener);
        }
    }

    /** Tells the listeners of url that its transfer failed (id -1: no particular request). */
    public void notifyOnErorr(String url, Exception e) {
        List<ProgressListener> listeners;
        synchronized (responseListeners) {
            listeners = responseListeners.get(url);
            listeners = listeners == null ? new ArrayList<ProgressListener>() : new ArrayList<>(listeners);
        }
        for (ProgressListener listener : listeners) {
            listener.onError(-1, e);
        }
    }

    private List<ProgressListener> listenersFor(HttpUrl url) {
        List<ProgressListener> found = new ArrayList<>();
        synchronized (responseListeners) {
            for (Map.Entry<String, List<ProgressListener>> entry : responseListeners.entrySet()) {
                // Keys are parsed and compared as HttpUrl values here, so differently written
                // forms of one URL match; the library looks up the URL string itself.
                if (url.equals(HttpUrl.parse(entry.getKey()))) {
                    found.addAll(entry.getValue());
                }
            }
        }
        return found;
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody delegate;
        private final List<ProgressListener> listeners;
        /** Handed to the listeners; each posted callback first sets it to its own step's values. */
        private final ProgressInfo info;
        /** How much of the body this thread has read. */
        private final ProgressInfo progress;
        private BufferedSource source;
        private int reportedPercent = -1;

        ProgressBody(ResponseBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.listeners = listeners;
            this.info = new ProgressInfo(nextId.incrementAndGet(), delegate.contentLength());
            this.progress = new ProgressInfo(info.getId(), delegate.contentLength());
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (!progress.isFinish()) {
                            progress.update(Math.max(read, 0), read == -1);
                            report();
                        }
                        return read;
                    }
                });
            }
            return source;
        }

        /** Posts to the main thread when the percent changes, the length is unknown, or at the end. */
        private void report() {
            // This stub reports when the whole percent changes; the library reports on a refresh
            // time interval instead.
            int percent = progress.getPercent();
            if (percent == reportedPercent && progress.getContentLength() > 0 && !progress.isFinish()) {
                return;
            }
            reportedPercent = percent;
            final ProgressInfo step = new ProgressInfo(info.getId(), 0);
            step.set(progress);
            for (final ProgressListener listener : listeners) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        info.set(step);
                        listener.onProgress(info);
                    }
                });
            }
        }
    }
}
