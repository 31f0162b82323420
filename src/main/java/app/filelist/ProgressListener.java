package app.filelist;

/**
 * A DownloadListener that is also told how many bytes of a saved body have arrived.
 */
public interface ProgressListener extends DownloadListener
{
    void onProgress(long now, int id);
}
