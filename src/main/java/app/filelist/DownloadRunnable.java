package app.filelist;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

/**
 * Download thread
 * <p/>
 * 下载任务线程
 */
public class DownloadRunnable implements Runnable
{
    private static final String TAG = "FileListNornevikServer";

    public final DownloadTask task;
    public HttpClient httpClient;
    public String result;

    public DownloadRunnable(DownloadTask task)
    {
        this.task = task;
        httpClient = DownloadTask.createClient();
        result = "";
    }

    /**
     * Runs the request on the calling thread. The finally block always reports exactly one
     * outcome: onComplete or onError.
     */
    public void run()
    {
        try
        {
            // An aborted request is never executed, but the finally block still runs. result is set
            // to the error string, so the listener gets onError as for a request cut while running.
            if (task.request.isAborted())
            {
                Log.d(TAG, "mHttpRequest isAborted return ");
                task.error = new HttpError();
                result = "error";
                return;
            }
            HttpResponse response = httpClient.execute(task.request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success. Every other status, other 2xx codes included, becomes an
            // HttpError built from the code.
            if (statusCode == HttpStatus.SC_OK)
            {
                HttpEntity entity = response.getEntity();
                result = DownloadTask.readEntity(task, entity);
                Log.d(TAG, "progress download result is " + result);

            }
            else
            {
                task.error = new HttpError(statusCode);
                result = "error";
                Log.e(TAG, "progress download result is error,exception is " + task.error);
            }

        }
        catch (ClientProtocolException e)
        {
            task.error = new HttpError(e);
            result = "error";
            Log.e(TAG, "progress download result is error,ClientProtocolException exception is " + task.error);
            e.printStackTrace();

        }
        catch (IOException e)
        {
            task.error = new HttpError(e);
            result = "ioerror";
            Log.e(TAG, "progress download result is error,IOException exception is " + task.error);
            e.printStackTrace();

        }
        finally
        {
            // Success is judged by the sentinel strings, so a body that reads exactly "error" or
            // "ioerror" is reported through onError.
            if (result != null && !result.equals("error") && !result.equals("ioerror"))
            {
                task.listener.onComplete(result, task.id);
                Log.e(TAG, "progress finally download onComplete result is " + result);

            }
            else
            {
                task.listener.onError(task.error, task.id);
                Log.e(TAG, "progress finally download onError ,result is " + result);

            }
        }
    }

}
