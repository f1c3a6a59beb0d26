/*
 * Performs blocking HTTP calls over HttpURLConnection and returns a string: the response body for
 * GET and POST, or the target file path for a download. Each request opens a connection with
 * 30-second connect and read timeouts and copies any caller headers onto it. Only status 200
 * counts as success. Every failure (bad URL, I/O error or other status) is printed and becomes an
 * empty string instead of an exception, so callers test for emptiness.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {
    public static final String HTTP_POST = "POST";
    public static final String HTTP_GET = "GET";
    /**
     * HTTP_DOWNLOAD is never passed to setRequestMethod here; downloads go out with the
     * connection's default GET.
     */
    public static final String HTTP_DOWNLOAD = "DOWNLOAD";
    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String GZIP = "gzip";

    public static String post(String url, String content) {
        return postWithHeader(url, content, null);
    }

    /**
     * @param header  头部数据
     */
    public static String postWithHeader(String url, String content, Map<String, String> header) {
        // Stays empty on every failure path; a 200 reply with an empty or blank body looks the
        // same to the caller.
        String innerResultData = "";
        HttpURLConnection httpConnection = null;

        try {
            httpConnection = (HttpURLConnection) new URL(url)
                    .openConnection();

            httpConnection.setRequestMethod(HTTP_POST);
            // 检查URLConnection对象是否允许输入——查看doInput字段。默认为true
            httpConnection.setDoInput(true);
            // 输出标志。默认是false；要求上传时设置为true。
            httpConnection.setDoOutput(true);

            httpConnection.setUseCaches(false);
            httpConnection.setInstanceFollowRedirects(true);

            httpConnection.setConnectTimeout(30 * 1000);
            httpConnection.setReadTimeout(30 * 1000);

            DataOutputStream dos = null;
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    httpConnection.setRequestProperty(entry.getKey(),
                            entry.getValue());
                }
                // The headers are copied first, so Content-Encoding: gzip is both announced to the
                // server and used here to wrap the body in GZIPOutputStream. The match is exact
                // and case-sensitive, so a value of "GZIP" sends plain bytes.
                if (header.get(CONTENT_ENCODING) != null && header.get(CONTENT_ENCODING).equals(GZIP)) {
                    // gzip
                    dos = new DataOutputStream(
                            new GZIPOutputStream(httpConnection.getOutputStream()));
                } else {
                    dos = new DataOutputStream(httpConnection.getOutputStream());
                }
            } else {
                dos = new DataOutputStream(httpConnection.getOutputStream());
            }

            // Sent as UTF-8, the charset is2String reads the reply with.
            dos.write(content.getBytes("utf-8"));
            dos.flush();
            // Closing the stream writes the gzip trailer when compression is on. It must come
            // before getResponseCode reads the reply.
            dos.close();

            // Any other status, such as 201 or 204, leaves the result empty and the reply body
            // unread.
            if (httpConnection.getResponseCode() == 200) {
                innerResultData = is2String(httpConnection.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return innerResultData;
    }

    public static String get(String url, String params) {
        return getWithHeader(url, params, null);
    }

    public static String getWithHeader(String url, String params, Map<String, String> header) {
        String innerResultData = "";

        HttpURLConnection conn = null;
        try {
            URL url_connection = null;
            // params is a ready-encoded query string appended after "?". For example, url a with
            // params k=v requests a?k=v, while a null or empty params leaves the URL unchanged.
            if (TextUtils.isEmpty(params)) {
                url_connection = new URL(url);
            } else {
                url_connection = new URL(url + "?" + params);
            }

            // No request method is set, so HttpURLConnection sends its default GET.
            conn = (HttpURLConnection) url_connection.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(),
                            entry.getValue());
                }
            }

            if (conn.getResponseCode() == 200) {
                innerResultData = is2String(conn.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return innerResultData;
    }

    /**
     * path is the local file to write; the result is that path on success and an empty string
     * otherwise.
     */
    public static String download(String url, String path) {
        return downloadWithHeader(url, path, null, null);
    }

    public static String downloadWithHeader(String url, String path, Map<String, String> header, DownloadInterface downloadInterface) {
        HttpURLConnection conn = null;
        // Set only after the whole stream is copied and flushed. A failure part-way therefore
        // returns empty, even though a partial file may remain at path.
        boolean isSuccess = false;
        FileOutputStream fos = null;

        try {
            URL url_connection = null;
            url_connection = new URL(url);

            conn = (HttpURLConnection) url_connection.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(),
                            entry.getValue());
                }
            }

            if (conn.getResponseCode() == 200) {
                // getContentLength returns -1 when the server sends no length; the value is
                // widened to long for the progress division.
                long contentLength = conn.getContentLength();
                long downloadLength = 0;
                InputStream is = conn.getInputStream();
                File file = new File(path);
                try {
                    fos = new FileOutputStream(file);
                    byte[] b = new byte[1024];
                    int temp = 0;
                    int lastProgress = 0;
                    while ((temp = is.read(b)) != -1) {
                        fos.write(b, 0, temp);
                        downloadLength += temp;

                        if(downloadInterface != null) {
                            int progress = (int) ((double) downloadLength / (double) contentLength * 100);
                            // Progress is reported only once it rises at least ten points above
                            // the last reported value. For example, with 5000 bytes expected, 600
                            // bytes read gives 12, which is reported; the next callback waits for
                            // 22 or more.
                            if (progress >= lastProgress + 10) {
                                lastProgress = progress;
                                downloadInterface.onProgress(progress);
                            }
                        }
                    }
                    fos.flush();
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The nested finally blocks close the input stream and then the file, so a
                    // failure closing one still closes the other.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        if (isSuccess) {
            return path;
        } else {
            return "";
        }
    }

    /**
     * Decodes the stream as UTF-8 and joins its lines with no separator, since readLine strips
     * line endings, then trims. For example, "a\nb \n" becomes "ab". An I/O error part-way returns
     * empty, not the partial text.
     */
    public static String is2String(InputStream is) {
        String s = "";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(is,
                    "utf-8"));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            s = buffer.toString().trim();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Called on whichever thread runs downloadWithHeader, with the percentage computed in the copy
     * loop.
     */
    public interface DownloadInterface {
        void onProgress(int progress);
    }
}
