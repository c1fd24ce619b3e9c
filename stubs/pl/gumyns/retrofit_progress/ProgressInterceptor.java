// Stand-in for pl.gumyns.retrofit_progress: takes the progress header off the request and reports the real
// bytes read of the response body to the listener registered for that call.
package pl.gumyns.retrofit_progress;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressInterceptor implements Interceptor {
    public static final String DOWNLOAD_HEADER = "X-DProgress";

    private final ProgressListenerPool pool;

    public ProgressInterceptor(ProgressListenerPool pool) {
        this.pool = pool;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String id = request.header(DOWNLOAD_HEADER);
        if (id == null) return chain.proceed(request);
        ProgressListener listener = pool.remove(id);
        Response response = chain.proceed(request.newBuilder().removeHeader(DOWNLOAD_HEADER).build());
        if (listener == null || response.body() == null) return response;
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            total += read;
                            listener.update(total, body.contentLength());
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
