/*
 * Shows a fragment whose layout is inflated once and kept in the field v, so every later
 * onCreateView returns that same view. onDestroyView detaches the view from its old parent so it
 * can be returned again. A label in the layout opens MyInfoActivity through the context that
 * onActivityCreated stores. On the first activity creation, a task on the app's thread pool sets
 * hasInitData.
 */
package com.cydafen.im.aui.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.comm.App;

/**
 * @包名 com.cydafen.im.aui.activity.find
 * @类名 ElevenFragment
 * 
 */
public class ElevenFragment extends BaseFragment {

	private int type = 0;
	private Context context;
	private View v = null;
	private FindUser findUser;
	private String uid;
	private boolean hasInitData = false;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the serialized "user" argument on every call, so getArguments() must be set before
		// the fragment is shown or this line throws.
		findUser = (FindUser) getArguments().getSerializable("user");
		if (v == null) {
			v = inflater.inflate(R.layout.eleven_layout, container, false);
			TextView toUserInfo = (TextView) v.findViewById(R.id.touserinfo);
			toUserInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The context field is assigned only in onActivityCreated, which runs after
					// this view is created, so the click handler depends on that lifecycle order.
					Intent userIntent = new Intent(context, MyInfoActivity.class);
					context.startActivity(userIntent);
				}
			});
		}
		return v;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		if (!hasInitData) {
			App.getInstance();
			App.poolProxy.execute(new Runnable() {

				@Override
				public void run() {
					hasInitData = true;
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		if (v != null) {
			// Detaching here lets the cached view be returned from onCreateView again without it
			// belonging to two parents at once.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		super.onDestroyView();
	}
}
