/*
 * Builds the cloud drive's HTTP requests and hands each one to the shared DownloadTask, which runs
 * it on its executor and replies to the given listener under one of the OP_ ids. Every URL is
 * written against DEFAULT_URL and passed through resolve, so changing baseUrl moves all requests
 * without touching the builders. GET requests carry their parameters in the query string and, like
 * the upload, are signed with the access token of TokenStore's shared instance. The token request
 * is not signed and sends client credentials in a form body instead. authorizeUrl gives the
 * sign-in page, and requestToken then trades the code that page returns.
 */
package app.filelist;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The cloud drive's requests. Replies reach the listener on a worker thread with the request's
 * operation id. The server address is the setting {@link #baseUrl} (system property
 * "nornevik.url"); URLs written with the default address are sent there. The sign-in page's client
 * settings sit beside it; the redirect URI must be on the host Oauth watches for.
 */
public class NornevikApi
{
    public static final String DEFAULT_URL = "https://api.nornevik.com";
    /**
     * The address actually contacted, read from a system property when the class loads. Because it
     * is a public static field, assigning it later redirects every request built after that.
     */
    public static String baseUrl = System.getProperty("nornevik.url", DEFAULT_URL);
    public static String clientId = System.getProperty("nornevik.client_id", "filemanager");
    public static String clientSecret = System.getProperty("nornevik.client_secret", "filemanager-secret");
    public static String redirectUri = System.getProperty("nornevik.redirect_uri", "https://www.nornevik.com/oauth2/callback");

    /**
     * The ids handed back with each reply, so one listener can tell replies apart; only these six
     * are sent by this class.
     */
    public static final int OP_GET_TOKEN = 1;
    public static final int OP_UPLOAD = 3;
    public static final int OP_GET_FILELIST = 4;
    public static final int OP_MOVE = 5;
    public static final int OP_COPY = 6;
    public static final int OP_DOWNLOAD = 14;

    public static String resolve(String url)
    {
        // Swaps a leading DEFAULT_URL for baseUrl and passes other URLs through unchanged; e.g.
        // with baseUrl B, DEFAULT_URL + "/0/list" becomes B + "/0/list".
        return url.startsWith(DEFAULT_URL) ? baseUrl + url.substring(DEFAULT_URL.length()) : url;
    }

    public static String encode(String value)
    {
        // Null and empty values come back unchanged rather than encoded, so a null path becomes an
        // empty parameter value in buildGet; other values get form encoding, e.g. "/a b" becomes
        // "%2Fa+b".
        return !TextUtils.isEmpty(value) ? URLEncoder.encode(value) : value;
    }

    /** Appends the (already encoded) parameters and signs the request with the token. */
    public static HttpGet buildGet(String url, Map<String, String> params, TokenStore store)
    {
        StringBuilder sb = new StringBuilder(resolve(url));
        if (params != null)
        {
            for (Map.Entry<String, String> e : params.entrySet())
            {
                // The first parameter gets '?' unless the URL already has a query, and later ones
                // get '&'. HashMap order is not fixed, so from_path and to_path may appear in
                // either order.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                        .append(e.getValue() == null ? "" : e.getValue());
            }
        }
        HttpGet get = new HttpGet(sb.toString());
        sign(get, store);
        return get;
    }

    public static HttpGet buildGet(String url, TokenStore store)
    {
        return buildGet(url, null, store);
    }

    public static void sign(HttpUriRequest request, TokenStore store)
    {
        // With no store or no access token the request goes out unsigned; no error is raised here.
        if (store != null && store.accessToken != null)
        {
            request.setHeader("Authorization", "Bearer " + store.accessToken);
        }
    }

    public static void getFileList(String path, DownloadListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", encode(path));
        DownloadTask.getInstance().execute(buildGet(DEFAULT_URL + "/0/list", params, TokenStore.getInstance()),
                listener, OP_GET_FILELIST);
    }

    public static void move(String from, String to, DownloadListener listener)
    {
        fileOp("move", from, to, listener, OP_MOVE);
    }

    public static void copy(String from, String to, DownloadListener listener)
    {
        fileOp("copy", from, to, listener, OP_COPY);
    }

    static void fileOp(String op, String from, String to, DownloadListener listener, int id)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("from_path", encode(from));
        params.put("to_path", encode(to));
        // op becomes the last path segment; move and copy share the parameter names and differ
        // only in that segment and their id.
        DownloadTask.getInstance().execute(buildGet(DEFAULT_URL + "/0/fileops/" + op, params,
                TokenStore.getInstance()), listener, id);
    }

    /** Saves the remote file's bytes at localPath; progress goes to a ProgressListener. */
    public static void download(String remotePath, String localPath, DownloadListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", encode(remotePath));
        // Passing localPath makes DownloadTask write the body to that file and reply with the path
        // instead of text.
        DownloadTask.getInstance().execute(buildGet(DEFAULT_URL + "/0/files", params, TokenStore.getInstance()),
                listener, OP_DOWNLOAD, localPath);
    }

    public static void upload(String localPath, String remotePath, DownloadListener listener) throws IOException
    {
        File file = new File(localPath);
        // Checked before queuing, so a missing file fails on the caller's thread rather than on a
        // worker.
        if (!file.isFile())
        {
            throw new IOException("no file " + localPath);
        }
        // Unlike the GETs, the query is added by hand here, and resolve is applied to DEFAULT_URL
        // alone before the suffix is appended.
        HttpPut put = new HttpPut(resolve(DEFAULT_URL) + "/0/files_put?path=" + encode(remotePath));
        put.setEntity(new FileEntity(file));
        sign(put, TokenStore.getInstance());
        DownloadTask.getInstance().execute(put, listener, OP_UPLOAD);
    }

    /** The sign-in page, which sends the browser on to the redirect URI with a code. */
    public static String authorizeUrl()
    {
        // Reads clientId and redirectUri as they are when called, not when the class loads.
        return resolve(DEFAULT_URL) + "/oauth2/authorize?response_type=code&client_id=" + encode(clientId)
                + "&redirect_uri=" + encode(redirectUri);
    }

    /** Trades the sign-in page's code for tokens; the reply is the token JSON. */
    public static void requestToken(String clientId, String clientSecret, String code, String redirectUri,
            DownloadListener listener) throws UnsupportedEncodingException
    {
        // OAuth expects the redirect URI sent here to equal the one given to the sign-in page, so
        // callers must pass the same value.
        HttpPost post = new HttpPost(resolve(DEFAULT_URL) + "/oauth2/token");
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("grant_type", "authorization_code"));
        form.add(new BasicNameValuePair("code", code));
        form.add(new BasicNameValuePair("client_id", clientId));
        form.add(new BasicNameValuePair("client_secret", clientSecret));
        form.add(new BasicNameValuePair("redirect_uri", redirectUri));
        // UrlEncodedFormEntity encodes the form as UTF-8 itself, so the values are added raw
        // rather than through encode.
        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        DownloadTask.getInstance().execute(post, listener, OP_GET_TOKEN);
    }
}
