package Healper;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Makes the app's GET calls to its API. makeServiceCall is called from doInBackground, so it
 * never throws: any failure (no network, unknown host, timeout, an error status) gives null.
 */
public class ServiceHandler {

    public final static int GET = 1;

    /**
     * 30000 ms = 30 s, used both to connect and as the longest wait between reads.
     */
    private static final int TIMEOUT = 30000;

    public ServiceHandler() {
    }

    /**
     * @param url    the full address, spaces already replaced with %20
     * @param method GET (1)
     * @return the response body, or null
     */
    public String makeServiceCall(String url, int method) {
        DefaultHttpClient httpClient = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            httpClient = new DefaultHttpClient(params);
            HttpResponse httpResponse;
            if (method == GET) {
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            } else {
                Log.e("ServiceHandler", "Unsupported method " + method);
                return null;
            }
            int status = httpResponse.getStatusLine().getStatusCode();
            HttpEntity httpEntity = httpResponse.getEntity();
            // The body is read before the status check. A 2xx reply with no entity returns null,
            // the same as a failure.
            String response = httpEntity == null ? null : EntityUtils.toString(httpEntity, HTTP.UTF_8);
            // Non-2xx bodies are dropped. Only the status and the address are logged.
            if (status < 200 || status >= 300) {
                Log.e("ServiceHandler", "HTTP " + status + " for " + url);
                return null;
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpClient != null) {
                // Each call builds its own client, so its connections are closed here on every
                // path.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
