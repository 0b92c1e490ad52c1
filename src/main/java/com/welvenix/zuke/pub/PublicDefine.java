package com.welvenix.zuke.pub;

/**
 * Addresses and shared keys. The backend base address comes from the Java system property
 * "zuke.service" (default http://localhost:8080/) and always ends with '/'.
 */
public class PublicDefine {

	public static final String SERVICE_URI = serviceUri();

	// 图片上传地址 (multipart POST, file part "uploadfile")
	public static final String IMAGE_HOST = SERVICE_URI + "uploadfile";

	// 物流轨迹查询地址
	public static final String LOGISTICS_URL = SERVICE_URI + "kdniao/track";

	// intent extra: 页面标题
	public static final String TITLE = "title";

	// intent extra: 绑定的提现账户名
	public static final String ALIPAY_ACCOUNT_TAG = "WALLET_NAME";

	private static String serviceUri() {
		String uri = System.getProperty("zuke.service", "http://localhost:8080/");
		if (!uri.endsWith("/")) {
			uri += "/";
		}
		return uri;
	}
}
