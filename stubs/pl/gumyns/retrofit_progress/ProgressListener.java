// Stand-in for pl.gumyns.retrofit_progress (retrofit-progress): listener told the bytes read of a download.
package pl.gumyns.retrofit_progress;

public interface ProgressListener {
    void update(long bytesRead, long contentLength);
}
