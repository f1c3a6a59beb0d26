/*
 * Performs blocking HTTP POST and GET calls with HttpURLConnection and returns the whole response
 * body as a string. Both methods add the caller's headers, use 30-second connect and read
 * timeouts, and read the body only on status 200. Any other status, a malformed URL or an I/O
 * error gives "". POST can gzip the request body when the headers ask for it. A finally block
 * closes the streams and disconnects in every outcome.
 */
package com.mobile.li.mobilelog.network;

import com.mobile.li.mobilelog.logging.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {

    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public static final String GZIP = "gzip";

    public static String post(String urlString, String body, String charset) {
        return postWithHeaders(urlString, body, charset, null);
    }

    /**
     * The body must be non-null; the same charset encodes it and decodes the response.
     */
    public static String postWithHeaders(String urlString, String body, String charset, Map<String, String> headers) {
        String result = "";
        HttpURLConnection urlConn = null;
        DataOutputStream dos = null;
        InputStreamReader isr = null;
        try {
            URL url = new URL(urlString);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod(METHOD_POST);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.setConnectTimeout(30000);
            // Both timeouts are 30 seconds; 30000 and 30 * 1000 are the same value.
            urlConn.setReadTimeout(30 * 1000);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // addRequestProperty appends a value, so a key already set gets an extra value
                    // rather than being replaced.
                    urlConn.addRequestProperty(entry.getKey(), entry.getValue());
                }
                // Compress the body when the caller asked for gzip encoding
                if (headers.get(CONTENT_ENCODING) != null && headers.get(CONTENT_ENCODING).equals(GZIP)) {
                    // GZIPOutputStream writes its trailer only when finished, which close does, so
                    // the stream is closed before the response is read.
                    dos = new DataOutputStream(new GZIPOutputStream(urlConn.getOutputStream()));
                } else {
                    dos = new DataOutputStream(urlConn.getOutputStream());
                }
            } else {
                dos = new DataOutputStream(urlConn.getOutputStream());
            }
            // The body is encoded with the same charset that decodes the response.
            dos.write(body.getBytes(charset));
            dos.flush();
            dos.close();
            // getResponseCode sends the request if it has not gone yet. The status is logged at
            // error level for every response, 200 included.
            Logger.error("HttpRequest", "CODE=" + urlConn.getResponseCode());
            if (urlConn.getResponseCode() == 200) {
                isr = new InputStreamReader(urlConn.getInputStream(),
                        charset);
                BufferedReader bufferedReader = new BufferedReader(isr);

                String inputLine = null;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    // Each line is re-terminated with "\n", so "a\r\nb" becomes "a\nb\n" and a
                    // non-empty result ends in a newline.
                    result += inputLine + "\n";
                }
                isr.close();
            }
            urlConn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.error("HttpRequest", "error1=" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("HttpRequest", "error2=" + e.toString());
        } finally {
            // closeQuietly ignores null, which covers failures before either stream was opened.
            closeQuietly(dos);
            closeQuietly(isr);
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return result;
    }

    public static String get(String urlString, String params, String charset) {
        return getWithHeaders(urlString, params, charset, null);
    }

    public static String getWithHeaders(String urlString, String params, String charset, Map<String, String> headers) {
        String result = "";
        HttpURLConnection urlConn = null;
        InputStreamReader isr = null;
        try {
            URL url = new URL(urlString + "?" + params);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30 * 1000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Status and failures are handled as in postWithHeaders, except that errors are only
            // printed and not logged.
            if (urlConn.getResponseCode() == 200) {
                isr = new InputStreamReader(urlConn.getInputStream(), charset);
                BufferedReader bufferedReader = new BufferedReader(isr);

                String inputLine = null;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    result += inputLine + "\n";
                }
                isr.close();
            }
            urlConn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return result;
    }

    /**
     * Any IOException from close is printed and swallowed, so cleanup in a finally block cannot
     * replace the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
