package com.welvenix.zuke.datatype;

/**
 * A picture picked for upload (or the "add" placeholder when isImage is false). A new entry starts
 * in UPLOADING; the upload callback moves it to UPLOAD_SUCCEED (with the server url) or
 * UPLOAD_FAILED.
 */
public class ImagesChoosed
{
    public static final String UPLOADING = "uploading";
    public static final String UPLOAD_SUCCEED = "upload_succeed";
    public static final String UPLOAD_FAILED = "upload_failed";

    String path;
    boolean isImage;
    String url = "";
    String uploadStatus = UPLOADING;

    public ImagesChoosed(String path, boolean isImage) {
        this.path = path;
        this.isImage = isImage;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return isImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
