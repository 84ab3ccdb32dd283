/*
 * Sends HTTP requests: a plain GET through one shared Apache HttpClient, and POSTs whose
 * form-encoded body is encrypted slice by slice with SignUtil.encryptByPublicKey and publicKey
 * before it goes out over HttpURLConnection. httpPost picks a timeout from the URL and delegates
 * to httpPostEncrypted, which also decrypts the 200 reply in 128-byte blocks. httpPostSecure and
 * httpPostSecureRaw build the same body, but strip the reply's first and last characters and pass
 * them to SignUtil.decryptByPrivateKey; the raw variant uses that only for logging and returns the
 * reply unchanged. The POST paths share readStream and put productId and retailer into request
 * headers at call time.
 */
package com.zenvono.pay.net;

import com.zenvono.pay.crypto.SignUtil;
import com.zenvono.pay.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Shared by every httpGet call from any thread.
     */
    public static HttpClient client = new DefaultHttpClient();
    /**
     * Sent as the X-ANFAN-PRODUCTID header on every POST; it is public and non-final, so whatever
     * value is assigned before a call is what goes out.
     */
    public static String productId = "2";
    /**
     * Sent as the X-ANFAN-RETAILER header and read at call time, like productId.
     */
    public static String retailer = "1";
    /**
     * Passed to SignUtil to encrypt each request slice and, in httpPostEncrypted, to decrypt each
     * reply block.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDebKpTt0Qm79N2jvtmkrgsfurmSQFMLtJxNCKCpNd6zFaqyPCrJwU3IALxDA6pxF6vnrKPwiBHwjzpOVl/xVkmWYGpYbI1h1y57Ufr4x7+ldvWas8HM7m3jjRAo5sx/pLgzNqfbKDtl49LeaZGSl7ETlfOewL99w7X9y6b6y8VIwIDAQAB";

    /**
     * Returns the body of a 200 reply as a string and null for any other status; network errors
     * propagate as exceptions.
     */
    public static String httpGet(String url) throws Exception {
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        if (response.getStatusLine().getStatusCode() != 200) {
            // Consumes the body even though it is discarded, which releases the connection held by
            // the shared client.
            EntityUtils.consume(response.getEntity());
            return null;
        }
        return EntityUtils.toString(response.getEntity());
    }

    /**
     * Never throws: any failure inside httpPostEncrypted is printed and turned into null, the same
     * value a non-200 reply produces.
     */
    public static String httpPost(String url, Map params) {
        // The two authCode endpoints get 10000 ms connect and read timeouts, and every other URL
        // gets 5000 ms; the match is exact string equality with what RequestParams.buildApiUrl
        // returns.
        if (RequestParams.buildApiUrl("uc/authCode3").equals(url) || RequestParams.buildApiUrl("uc/authCode").equals(url)) {
            try {
                return httpPostEncrypted(url, params, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return httpPostEncrypted(url, params, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 加密的post请求，加密数据采用分段加密方式获得，回调的数据需要分段解密，证书采用的rsa公钥
     */
    public static String httpPostEncrypted(String url, Map map, int timeout) throws Exception {
        //排序后加密发送
        List<String> keysTemp = new ArrayList<String>(map.keySet());
        // Sorting gives the body a fixed key order, e.g. {b=2, a=1} becomes a=1&b=2. Every key and
        // value must be a String, or the casts below throw ClassCastException.
        Collections.sort(keysTemp);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keysTemp.size(); i++) {
            String key = keysTemp.get(i);
            // Only values are URL-encoded as UTF-8; keys are appended as they are.
            sb.append(key + "=" + URLEncoder.encode((String) map.get(key), "utf-8") + "&");
        }
        // Drops the trailing '&'. With an empty map the buffer is empty, so deleteCharAt(-1)
        // throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);


        byte[] b = sb.toString().getBytes("UTF-8");
        StringBuilder encrypted = new StringBuilder();
        // Slices the UTF-8 body into pieces of at most 117 bytes. For example, 250 bytes give
        // slices of 117, 117 and 16 bytes. Each slice is encrypted on its own, and the encoded
        // outputs are concatenated with no separator.
        for (int i = 0; i < b.length; i += 117) {
            int len = (i + 117 > b.length) ? (b.length - i) : 117;
            byte[] byteTemp = new byte[len];
            System.arraycopy(b, i, byteTemp, 0, byteTemp.length);
            encrypted.append(SignUtil.encode(SignUtil.encryptByPublicKey(byteTemp, publicKey)));
        }

        URL urlLinkweb = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) urlLinkweb.openConnection();
        httpConn.setRequestMethod("POST");
        httpConn.setReadTimeout(timeout);
        httpConn.setConnectTimeout(timeout);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestProperty("X-ANFAN-PRODUCTID", productId);
        httpConn.setRequestProperty("X-ANFAN-RETAILER", retailer);
        // getBytes() is called without a charset, so the concatenated text is written in the
        // platform default charset.
        httpConn.getOutputStream().write(encrypted.toString().getBytes());
        httpConn.getOutputStream().flush();
        httpConn.getOutputStream().close();

        String response = null;
        // Any status other than 200 leaves response null.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // Decodes the reply with SignUtil.decode, then decrypts it in fixed 128-byte blocks;
            // 256 decoded bytes give blocks at offsets 0 and 128. If the length is not a multiple
            // of 128, the last arraycopy throws IndexOutOfBoundsException.
            byte[] byteRaw = SignUtil.decode(readStream(httpConn));
            List<Byte> byteList = new ArrayList<Byte>();
            int i = 0;
            for (; i < byteRaw.length; i += 128) {
                byte[] byteTemp = new byte[128];
                System.arraycopy(byteRaw, i, byteTemp, 0, 128);
                byteTemp = SignUtil.decryptByPublicKey(byteTemp, publicKey);
                for (int k = 0; k < byteTemp.length; k++) {
                    byteList.add(byteTemp[k]);
                }
            }
            // Unboxes the joined plaintext into a plain array so it can be read as UTF-8.
            byte[] byteTemp = new byte[byteList.size()];
            for (i = 0; i < byteTemp.length; i++) {
                byteTemp[i] = byteList.get(i);
            }
            response = new String(byteTemp, "utf-8");
        }
        // On the 200 path readStream has already disconnected, so this call matters for the
        // non-200 path.
        httpConn.disconnect();
        return response;
    }

    /**
     * 加密的post请求，返回的数据去掉首尾字符后解密
     */
    public static String httpPostSecure(String url, Map map, int timeout) throws Exception {
        // Builds and encrypts the body exactly as httpPostEncrypted does; only the handling of the
        // reply differs.
        List<String> keysTemp = new ArrayList<String>(map.keySet());
        Collections.sort(keysTemp);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keysTemp.size(); i++) {
            String key = keysTemp.get(i);
            sb.append(key + "=" + URLEncoder.encode((String) map.get(key), "utf-8") + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Logs only the sorted key names, not the values.
        LogUtil.i("HttpUtil", "加密前：" + keysTemp);

        byte[] b = sb.toString().getBytes("UTF-8");
        StringBuilder encrypted = new StringBuilder();
        for (int i = 0; i < b.length; i += 117) {
            int len = (i + 117 > b.length) ? (b.length - i) : 117;
            byte[] byteTemp = new byte[len];
            System.arraycopy(b, i, byteTemp, 0, byteTemp.length);
            encrypted.append(SignUtil.encode(SignUtil.encryptByPublicKey(byteTemp, publicKey)));
        }
        LogUtil.i("HttpUtil", "加密后：" + encrypted.toString());

        URL urlLinkweb = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) urlLinkweb.openConnection();
        httpConn.setRequestMethod("POST");
        httpConn.setReadTimeout(timeout);
        httpConn.setConnectTimeout(timeout);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestProperty("X-ANFAN-PRODUCTID", productId);
        httpConn.setRequestProperty("X-ANFAN-RETAILER", retailer);
        httpConn.getOutputStream().write(encrypted.toString().getBytes());
        httpConn.getOutputStream().flush();
        httpConn.getOutputStream().close();

        String response = null;
        // A 200 reply must be at least two characters long, because substring(1, length - 1) drops
        // its first and last character. A 10-character reply yields characters 1 through 8; a
        // shorter reply throws.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            response = readStream(httpConn);
            LogUtil.i("HttpUtil", "返回的加密后：" + response.substring(1, response.length() - 1));
            LogUtil.i("HttpUtil", "私钥解密后：" + SignUtil.decryptByPrivateKey(response.substring(1, response.length() - 1)));
            // Decrypts the stripped text again for the return value, after the log line above
            // already decrypted it once.
            return SignUtil.decryptByPrivateKey(response.substring(1, response.length() - 1));
        }
        // Reached only on a non-200 status; the 200 path returned earlier, after readStream
        // disconnected.
        httpConn.disconnect();
        return null;
    }

    /**
     * 加密的post请求，返回的数据不解密
     */
    public static String httpPostSecureRaw(String url, Map map, int timeout) throws Exception {
        // Same body building and encryption as httpPostSecure, but the reply is returned as read,
        // with its first and last characters kept.
        List<String> keysTemp = new ArrayList<String>(map.keySet());
        Collections.sort(keysTemp);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keysTemp.size(); i++) {
            String key = keysTemp.get(i);
            sb.append(key + "=" + URLEncoder.encode((String) map.get(key), "utf-8") + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.i("HttpUtil", "加密前：" + keysTemp);

        byte[] b = sb.toString().getBytes("UTF-8");
        StringBuilder encrypted = new StringBuilder();
        for (int i = 0; i < b.length; i += 117) {
            int len = (i + 117 > b.length) ? (b.length - i) : 117;
            byte[] byteTemp = new byte[len];
            System.arraycopy(b, i, byteTemp, 0, byteTemp.length);
            encrypted.append(SignUtil.encode(SignUtil.encryptByPublicKey(byteTemp, publicKey)));
        }

        URL urlLinkweb = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) urlLinkweb.openConnection();
        httpConn.setRequestMethod("POST");
        httpConn.setReadTimeout(timeout);
        httpConn.setConnectTimeout(timeout);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestProperty("X-ANFAN-PRODUCTID", productId);
        httpConn.setRequestProperty("X-ANFAN-RETAILER", retailer);
        httpConn.getOutputStream().write(encrypted.toString().getBytes());
        httpConn.getOutputStream().flush();
        httpConn.getOutputStream().close();

        String response = null;
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            response = readStream(httpConn);
            // The stripping and private-key decryption here only feed the log, yet a reply shorter
            // than two characters still throws before the raw text is returned.
            LogUtil.i("HttpUtil", "返回的加密后：" + response.substring(1, response.length() - 1));
            LogUtil.i("HttpUtil", "私钥解密后：" + SignUtil.decryptByPrivateKey(response.substring(1, response.length() - 1)));
            return response;
        }
        httpConn.disconnect();
        return null;
    }

    /**
     * Reads the whole body in the platform default charset and joins its lines without their
     * terminators, so a reply of "ab", newline, "cd" comes back as "abcd". The finally block
     * closes the reader and disconnects on both success and failure; an IOException is printed and
     * then rethrown.
     */
    private static String readStream(HttpURLConnection connection) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer sb = new StringBuffer();

            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
            connection.disconnect();
        }
    }


}
