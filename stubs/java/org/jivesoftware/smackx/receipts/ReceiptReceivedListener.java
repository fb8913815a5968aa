// Stand-in for the XEP-0184 ReceiptReceivedListener of later Smack versions, for Smack 3.2.1: told
// when a delivery receipt arrives.
package org.jivesoftware.smackx.receipts;

public interface ReceiptReceivedListener {

	/**
	 * @param fromJid who confirmed delivery
	 * @param toJid to whom (this client)
	 * @param receiptId the packet id of the message that was delivered
	 */
	void onReceiptReceived(String fromJid, String toJid, String receiptId);
}
