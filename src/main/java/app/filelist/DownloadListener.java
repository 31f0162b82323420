/*
 * Receives a download's outcome. DownloadRunnable calls one method per run, passing the task id.
 */
package app.filelist;

public interface DownloadListener
{
    void onComplete(String result, int id);

    void onError(HttpError error, int id);
}
