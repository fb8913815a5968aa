/*
 * Adds a roster entry for a user on a pooled background thread, so the caller does not block on
 * the XMPP server.
 */
package com.elbelix.Aa.service;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

public class AddFriendBiz {
	
	public void addFriend(final String friendName,final String nickName,final String[] groups) {
		TApplication.poolProxy.execute(new BaseTask() {
			public void run() {
				Roster roster = TApplication.xmppConnection.getRoster();
				try {
					// The bare name gets the connection's service domain appended, e.g. "bob"
					// becomes "bob@" plus that domain; failures are only printed.
					roster.createEntry(friendName + "@" + TApplication.xmppConnection.getServiceName(), 
							nickName, groups);
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
