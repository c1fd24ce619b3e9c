// Stand-in for pl.gumyns.retrofit_progress: turns a @DownloadProgress ProgressListener parameter into the id
// of the listener, registered in the pool, which is sent as the header value.
package pl.gumyns.retrofit_progress;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import pl.gumyns.retrofit_progress.annotation.DownloadProgress;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ProgressConverterFactory extends Converter.Factory {
    private final ProgressListenerPool pool;

    public ProgressConverterFactory(ProgressListenerPool pool) {
        this.pool = pool;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof DownloadProgress) {
                return (Converter<ProgressListener, String>) pool::register;
            }
        }
        return null;
    }
}
