// Stand-in for pl.gumyns.retrofit_progress: marks the Retrofit @Header parameter that carries a download's
// ProgressListener (ProgressConverterFactory registers it in the pool, ProgressInterceptor reports to it).
package pl.gumyns.retrofit_progress.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface DownloadProgress {
}
