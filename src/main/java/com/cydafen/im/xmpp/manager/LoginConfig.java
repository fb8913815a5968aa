package com.cydafen.im.xmpp.manager;

/**
 * Where the XMPP server is: host, port and service name (the XMPP domain; empty means the host).
 */
public class LoginConfig {
	private String xmppHost;
	private int xmppPort;
	private String xmppServiceName;

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}
}
