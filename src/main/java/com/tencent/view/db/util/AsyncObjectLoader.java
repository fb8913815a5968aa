/*
 * Starts UserSendfrd, TopicContentPiontadd and ContentColladd tasks and reports each outcome once
 * to an ImageCallback. Each load method builds a Handler, passes it into a new task, keeps the
 * task in a field and hands the task to TApplication.poolProxy. When a message reaches the
 * Handler, it reads the task's rcode and picks what to report. The Handler uses the no-argument
 * constructor, so it binds to the calling thread's Looper: the callback runs on that thread, and
 * that thread needs a Looper.
 */
package com.tencent.view.db.util;

import android.os.Handler;
import android.os.Message;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.zone.ContentColladd;
import com.elbelix.Aa.zone.InterfaceBase;
import com.elbelix.Aa.zone.SpaceControllerModifyPraise;
import com.elbelix.Aa.zone.TopicContentPiontadd;
import com.elbelix.Aa.zone.UserSendfrd;

public class AsyncObjectLoader extends InterfaceBase {

	private UserSendfrd sendfrdTask;
	private TopicContentPiontadd pointTask;
	private ContentColladd attentionTask;
	@SuppressWarnings("unused")
	private SpaceControllerModifyPraise praiseTask;

	public void loadUserSendfrdString(String uid, String touid,
			final ImageCallback imageCallback) {
		// A one-element array lets the anonymous Handler reach the task, which can only be built
		// after the Handler because its constructor takes it.
		final UserSendfrd[] task = new UserSendfrd[1];
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// An rcode of 0 reports "00"; any other code reports the static
				// UserSendfrd.getGetResult() value instead.
				if(task[0].getRcode() == 0){
					imageCallback.imageLoaded("00");
				}else{
					imageCallback.imageLoaded(UserSendfrd.getGetResult());
				}
			}
		};
		sendfrdTask = task[0] = new UserSendfrd(uid, touid, handler);
		TApplication.poolProxy.execute(sendfrdTask);
	}
	
	public void loadContentPointString(String topic_id,String uid,String contentid,
			final ImageCallback imageCallback) {
		final TopicContentPiontadd[] task = new TopicContentPiontadd[1];
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(task[0].getRcode() == 0){
					// On success the sum gets a "00" prefix, so a sum of 5 arrives as "005", and a
					// receiver must drop the first two characters to read the count.
					imageCallback.imageLoaded("00"+task[0].getSum());
				}else{
					imageCallback.imageLoaded(TopicContentPiontadd.getGetResult());
				}
			}
		};
		pointTask = task[0] = new TopicContentPiontadd(topic_id,uid,contentid,handler);
		TApplication.poolProxy.execute(pointTask);
	}
	
	public void loadAttentionAdd(String topic_id,String uid,String contentid,
			final ImageCallback imageCallback) {
		final ContentColladd[] task = new ContentColladd[1];
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(task[0].getRcode() == 0){
					imageCallback.imageLoaded("00");
				}else{
					imageCallback.imageLoaded(ContentColladd.getGetResult());
				}
			}
		};
		attentionTask = task[0] = new ContentColladd(topic_id,uid,contentid,handler);
		TApplication.poolProxy.execute(attentionTask);
	}
	public interface ImageCallback {
		public void imageLoaded(Object imageDrawable);
	}
}
