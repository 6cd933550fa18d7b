/*
 * Posts a batch of log text as the UTF-8 body of one request through the shared HTTP client and
 * reports whether it arrived. Returns true only on HTTP 200; a null url or batch, any other status
 * or any exception gives false.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.net.HttpClientWrapper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class LogUploadUtil {
    public static boolean postLogToRemoteServerByBatch(String url, String batchLog) {
        if (url == null || batchLog == null) {
            return false;
        }
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(batchLog, "UTF-8"));
            HttpResponse response = HttpClientWrapper.getHttpClient().execute(post);
            // The body is consumed so the pooled connection is released for reuse.
            EntityUtils.consume(response.getEntity());
            return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } catch (Exception e) {
            return false;
        }
    }

}
