package app.filelist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * One cloud request: what to send, where a body is saved (null keeps it as text) and who hears
 * back. The shared instance owns the executor; execute() runs each request on its own copy.
 */
public class DownloadTask
{
    private static DownloadTask instance;

    public final Executor executor;
    public HttpUriRequest request;
    public DownloadListener listener;
    public int id;
    public String savePath;
    public HttpError error;
    /** The request most recently started, for DisconnectTask. */
    public volatile HttpUriRequest current;

    public DownloadTask(Executor executor)
    {
        this.executor = executor;
    }

    public static synchronized DownloadTask getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadTask(Executors.newCachedThreadPool());
        }
        return instance;
    }

    public void execute(HttpUriRequest request, DownloadListener listener, int id)
    {
        execute(request, listener, id, null);
    }

    public void execute(HttpUriRequest request, DownloadListener listener, int id, String savePath)
    {
        DownloadTask task = new DownloadTask(executor);
        task.request = request;
        task.listener = listener;
        task.id = id;
        task.savePath = savePath;
        current = request;
        executor.execute(new DownloadRunnable(task));
    }

    /**
     * The connection manager is given here because the builder's default one loads httpclient's
     * SSL factory, which clashes with the platform's older org.apache.http classes.
     */
    public static HttpClient createClient()
    {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory())
                .build();
        return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
    }

    /** TLS over the platform's default SSL socket factory and host name verifier. */
    static class TlsSocketFactory implements LayeredConnectionSocketFactory
    {
        public Socket createSocket(HttpContext context) throws IOException
        {
            return new Socket();
        }

        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                InetSocketAddress local, HttpContext context) throws IOException
        {
            Socket plain = socket != null ? socket : createSocket(context);
            if (local != null)
            {
                plain.bind(local);
            }
            plain.connect(remote, timeout);
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException
        {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession()))
            {
                ssl.close();
                throw new SSLException("host name does not match " + target);
            }
            return ssl;
        }
    }

    /**
     * With a save path the body is written to that file (progress reported to a
     * ProgressListener) and the path is returned; otherwise the body is returned as text.
     */
    public static String readEntity(DownloadTask task, HttpEntity entity) throws IOException
    {
        if (task.savePath == null)
        {
            return EntityUtils.toString(entity, "UTF-8");
        }
        File file = new File(task.savePath);
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        InputStream in = entity.getContent();
        OutputStream out = new FileOutputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
                done += n;
                if (task.listener instanceof ProgressListener)
                {
                    ((ProgressListener) task.listener).onProgress(done, task.id);
                }
            }
        }
        finally
        {
            out.close();
            in.close();
        }
        return task.savePath;
    }
}
