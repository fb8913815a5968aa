// Stand-in for the old WeChat SDK's WXMediaMessage: a message to share (title, thumbnail, object).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public byte[] thumbData;
	public final WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
