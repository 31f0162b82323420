package app.filelist;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Aborts the request in flight, so its thread reports and stops.
 */
public class DisconnectTask implements Runnable
{
    public final DownloadTask task;

    public DisconnectTask(DownloadTask task)
    {
        this.task = task;
    }

    public void run()
    {
        HttpUriRequest current = task.current;
        if (current != null)
        {
            current.abort();
        }
        if (task.request != null)
        {
            task.request.abort();
        }
    }
}
