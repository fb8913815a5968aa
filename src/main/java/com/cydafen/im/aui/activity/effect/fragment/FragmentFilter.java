/*
 * Fragment holding a horizontal list of filters. The host sets the picture path and a listener
 * through the setters. onCreateView builds a FilterAdapter over GPUImageFilterTools.filterNames. A
 * tap both marks that cell and hands the listener a filter made by createFilter for the same
 * position.
 */
package com.cydafen.im.aui.activity.effect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.effect.adapter.FilterAdapter;
import com.cydafen.im.aui.activity.effect.utils.GPUImageFilterTools;
import com.cydafen.im.aui.view.hlistview.widget.AdapterView;
import com.cydafen.im.aui.view.hlistview.widget.HListView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜: a horizontal list of the filters; the one tapped goes to the listener.
 */
public class FragmentFilter extends Fragment {

	public interface OnFilterStyleListener {
		void onSwitchFilterTo(GPUImageFilter filter);
	}

	private OnFilterStyleListener mListener;
	private String fileUrl;
	private FilterAdapter mAdapter;

	/**
	 * The framework recreates fragments through this no-argument constructor. After such a
	 * recreation, the setters must be called again.
	 */
	public FragmentFilter() {
	}

	/**
	 * This is read only in onCreateView, so it must be set before the view is created to appear in
	 * the thumbnails.
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setOnFilterStyleListener(OnFilterStyleListener listener) {
		this.mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_filter, container, false);
		HListView list = (HListView) root.findViewById(R.id.filter_list);
		mAdapter = new FilterAdapter(getActivity(), GPUImageFilterTools.filterNames(), fileUrl);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelected(position);
				if (mListener != null) {
					// A new filter object is made on every tap, even a repeated tap on the same
					// cell. List positions are passed as filter indexes, so filterNames and
					// createFilter must keep the same order.
					mListener.onSwitchFilterTo(GPUImageFilterTools.createFilter(position));
				}
			}
		});
		return root;
	}
}
