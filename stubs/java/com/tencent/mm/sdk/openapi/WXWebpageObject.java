// Stand-in for the old WeChat SDK's WXWebpageObject: a web page link to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
