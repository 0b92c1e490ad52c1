/*
 * Builds a multipart/form-data body and streams it over HttpURLConnection from a worker thread
 * that uploadFile starts. The body is text parts, one file part and a closing boundary, and its
 * exact byte length is computed before sending. Every listener call is posted to a main-looper
 * Handler, so callbacks run in posting order on the main thread. uploadFile reads the listener
 * once, so calling setOnUploadProcessListener later does not redirect an upload already running.
 */
package com.welvenix.zuke.volleyHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvenix.zuke.pub.Utility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST on a background thread. The listener registered
 * when uploadFile is called gets initUpload(fileSize), onUploadProcess(bytesSent) and finally
 * onUploadDone(code, message, filePath), all on the main thread. Code UPLOAD_SUCCESS_CODE (1)
 * carries the Url of the stored file as message; any other code carries an error text.
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";

    // 上传成功
    public static final int UPLOAD_SUCCESS_CODE = 1;
    // 文件不存在
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    // 服务器返回失败
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;
    // 请求出错 (网络或应答格式)
    public static final int UPLOAD_REQUEST_ERROR_CODE = 4;

    /**
     * Used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one listener slot.
     */
    private static UploadUtil mInstance;

    private OnUploadProcessListener mOnUploadProcessListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A run posts initUpload once, then onUploadProcess per chunk written, then onUploadDone. A
     * missing file, or a failure before the body is built, posts only onUploadDone.
     */
    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message, String path);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UploadUtil();
        }
        return mInstance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mOnUploadProcessListener = listener;
    }

    /**
     * Kept for the callers; the upload needs no context.
     */
    public void setContext(Context context) {
    }

    /**
     * Starts the upload of filePath as part fileKey, with params as text parts, to url.
     */
    public void uploadFile(final String filePath, final String fileKey, final String url,
                           final Map<String, String> params) {
        // Captured here and passed down, so every callback of this upload goes to the listener
        // registered at call time.
        final OnUploadProcessListener listener = mOnUploadProcessListener;
        final File file = new File(filePath);
        // A missing path or a directory ends at once with code 2 and no thread is started. The
        // callback is still posted, so it arrives after uploadFile returns.
        if (!file.isFile()) {
            sendResult(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", filePath);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload(listener, file, filePath, fileKey, url, params);
            }
        }, "UploadUtil").start();
    }

    private void doUpload(final OnUploadProcessListener listener, File file, String filePath,
                          String fileKey, String url, Map<String, String> params) {
        // A random UUID serves as the boundary.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            StringBuilder text = new StringBuilder();
            // Each entry becomes one text part. A null map throws here, and the catch turns that
            // into code 4.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                text.append(PREFIX).append(boundary).append(LINE_END);
                text.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                text.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                text.append(LINE_END);
                text.append(entry.getValue()).append(LINE_END);
            }
            // The type is guessed from the file name's extension, with application/octet-stream
            // when nothing matches.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            StringBuilder fileHead = new StringBuilder();
            fileHead.append(PREFIX).append(boundary).append(LINE_END);
            fileHead.append("Content-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
            fileHead.append("Content-Type: ").append(contentType).append(LINE_END);
            fileHead.append(LINE_END);
            // The leading CRLF ends the file bytes, and the trailing "--" marks the last boundary.
            // With a 36-character UUID this is 2 + 2 + 36 + 2 + 2 = 44 bytes.
            String end = LINE_END + PREFIX + boundary + PREFIX + LINE_END;

            // Lengths are taken from UTF-8 bytes, not characters, because non-ASCII keys and
            // values take several bytes each.
            byte[] textBytes = text.toString().getBytes(StandardCharsets.UTF_8);
            byte[] headBytes = fileHead.toString().getBytes(StandardCharsets.UTF_8);
            byte[] endBytes = end.getBytes(StandardCharsets.UTF_8);
            final long fileSize = file.length();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.initUpload((int) fileSize);
                }
            });

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length mode streams the body without buffering it whole. The declared sum has
            // to equal the bytes written below: text, head, file, then end, in that order.
            conn.setFixedLengthStreamingMode(textBytes.length + headBytes.length + fileSize + endBytes.length);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(textBytes);
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                int sent = 0;
                // Progress is the running total after each chunk of up to 8192 bytes. For a
                // 20000-byte file read in full chunks, the posts carry 8192, 16384 and 20000.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    // A final copy is needed because the posted Runnable runs later on another
                    // thread while sent keeps changing.
                    final int uploaded = sent;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadProcess(uploaded);
                        }
                    });
                }
            } finally {
                // Closes the file even when writing to the connection throws.
                in.close();
            }
            out.write(endBytes);
            out.flush();
            out.close();

            // The response is requested only after the whole body has been written and the stream
            // closed.
            int httpCode = conn.getResponseCode();
            // For 4xx and 5xx codes getInputStream throws, so the error stream is read instead; it
            // can be null, which gives an empty reply.
            InputStream replyStream = httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = replyStream == null ? "" : Utility.readAll(replyStream);
            // Only 200 counts as delivered; any other code, 201 included, gives code 3 without
            // parsing the reply.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                sendResult(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：HTTP " + httpCode, filePath);
                return;
            }
            handleReply(listener, reply, filePath);
        } catch (Exception e) {
            Log.e(TAG, "upload failed", e);
            sendResult(listener, UPLOAD_REQUEST_ERROR_CODE, "上传失败：" + e.getMessage(), filePath);
        } finally {
            // Disconnects on every path, including the early return after a non-200 code.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reply {"Ret":0,"Message":..,"Data":{"Url":..}}: Ret 0 with a Url is success.
     */
    private void handleReply(OnUploadProcessListener listener, String reply, String filePath) {
        try {
            JsonObject obj = JsonParser.parseString(reply).getAsJsonObject();
            // A reply without Ret gets -1, which fails the success check below.
            int ret = obj.has("Ret") ? obj.get("Ret").getAsInt() : -1;
            // A missing or JSON-null Message becomes empty, which later selects the generic
            // failure text.
            String message = obj.has("Message") && !obj.get("Message").isJsonNull() ? obj.get("Message").getAsString() : "";
            JsonElement data = obj.get("Data");
            String url = null;
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("Url")
                    && !data.getAsJsonObject().get("Url").isJsonNull()) {
                url = data.getAsJsonObject().get("Url").getAsString();
            }
            // Success needs both Ret 0 and a non-null Data.Url. For example, {"Ret":0,"Data":{}}
            // gives code 3 with the Message or the fallback text.
            if (ret == 0 && url != null) {
                sendResult(listener, UPLOAD_SUCCESS_CODE, url, filePath);
            } else {
                sendResult(listener, UPLOAD_SERVER_ERROR_CODE, message.isEmpty() ? "上传失败" : message, filePath);
            }
        } catch (RuntimeException e) {
            sendResult(listener, UPLOAD_REQUEST_ERROR_CODE, "上传失败：应答无法解析", filePath);
        }
    }

    private void sendResult(final OnUploadProcessListener listener, final int code, final String message,
                            final String filePath) {
        // Posting moves the call to the main thread whether it comes from the caller's thread or
        // the worker.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadDone(code, message, filePath);
            }
        });
    }

}
