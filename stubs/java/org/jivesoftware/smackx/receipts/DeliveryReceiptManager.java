// Stand-in for the XEP-0184 (message delivery receipts) DeliveryReceiptManager of later Smack
// versions, written for Smack 3.2.1. One manager per connection (made for every new connection
// once this class is loaded, or by getInstanceFor; again after each reconnect): it announces the feature, answers each
// incoming message that requests a receipt with a <received id=.../> message to its sender, and
// calls the ReceiptReceivedListeners for each receipt
// that arrives. addDeliveryReceiptRequest puts the request on an outgoing message.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class DeliveryReceiptManager implements PacketListener {

	private static final Map<Connection, DeliveryReceiptManager> instances = new WeakHashMap<Connection, DeliveryReceiptManager>();

	static {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
		pm.addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE,
				new DeliveryReceiptRequest.Provider());
		Connection.addConnectionCreationListener(new ConnectionCreationListener() {
			@Override
			public void connectionCreated(Connection connection) {
				getInstanceFor(connection);
			}
		});
	}

	private final Connection connection;
	private final Set<ReceiptReceivedListener> listeners = new CopyOnWriteArraySet<ReceiptReceivedListener>();

	private DeliveryReceiptManager(Connection connection) {
		this.connection = connection;
		ServiceDiscoveryManager disco = ServiceDiscoveryManager.getInstanceFor(connection);
		if (disco != null) {
			disco.addFeature(DeliveryReceipt.NAMESPACE);
		}
	}

	public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
		DeliveryReceiptManager manager = instances.get(connection);
		if (manager == null) {
			manager = new DeliveryReceiptManager(connection);
			instances.put(connection, manager);
		}
		// disconnect() drops every packet listener of the connection and the next connect() comes
		// here again (connection created): (re)attach, replacing any earlier registration
		connection.addPacketListener(manager, new PacketExtensionFilter(DeliveryReceipt.NAMESPACE));
		return manager;
	}

	/** Puts a receipt request on a message about to be sent. */
	public static void addDeliveryReceiptRequest(Message message) {
		if (message.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) == null) {
			message.addExtension(new DeliveryReceiptRequest());
		}
	}

	public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void processPacket(Packet packet) {
		PacketExtension received = packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
		if (received instanceof DeliveryReceipt) {
			String id = ((DeliveryReceipt) received).getId();
			for (ReceiptReceivedListener l : listeners) {
				l.onReceiptReceived(packet.getFrom(), packet.getTo(), id);
			}
			return;
		}
		PacketExtension request = packet.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE);
		if (request != null && packet instanceof Message && packet.getFrom() != null
				&& packet.getPacketID() != null && ((Message) packet).getType() != Message.Type.error) {
			Message ack = new Message(packet.getFrom(), ((Message) packet).getType());
			ack.addExtension(new DeliveryReceipt(packet.getPacketID()));
			connection.sendPacket(ack);
		}
	}
}
