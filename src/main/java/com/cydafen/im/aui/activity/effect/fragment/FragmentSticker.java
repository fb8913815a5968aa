/*
 * Shows a three-page sticker picker: each page is a horizontal list backed by its own
 * ServerStickerAdapter, first filled from built-in drawable strings and later replaced by server
 * lists in resolveResultData. Taps on any list go through addSticker to the registered listener as
 * a string. Tab clicks jump the ViewPager to a page and recolour the titles, while scrolling moves
 * the ScllorTabView indicator. onAttach must run before onCreateView, because the adapters are
 * built with the stored context.
 */
package com.cydafen.im.aui.activity.effect.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.effect.adapter.FilterAdapter;
import com.cydafen.im.aui.activity.effect.adapter.ServerStickerAdapter;
import com.cydafen.im.aui.activity.effect.adapter.ViewAdapter;
import com.cydafen.im.aui.activity.effect.params.StickerParams;
import com.cydafen.im.aui.activity.effect.result.StickerResult;
import com.cydafen.im.aui.activity.effect.sticker.mode.Addon;
import com.cydafen.im.aui.activity.effect.sticker.utils.EffectUtil;
import com.cydafen.im.aui.activity.effect.sticker.view.ScllorTabView;
import com.cydafen.im.aui.activity.myinfo.fragment.DefaultFragment;
import com.cydafen.im.aui.view.hlistview.widget.AdapterView;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;

public class FragmentSticker extends DefaultFragment implements View.OnClickListener {
	/**
	 * Receives chosen stickers; while it is null, taps are ignored.
	 */
	private StickerChooesedListener mListener;

	public StickerChooesedListener getListener() {
		return mListener;
	}

	public void setListener(StickerChooesedListener mListener) {
		this.mListener = mListener;
	}

	public FragmentSticker() {
	}
	/**
	 * Set in onAttach and used only to build the adapters.
	 */
	private Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	/**
	 * A new empty StickerParams serves as the cache key. The cast throws if the cache holds
	 * another type, and passes a null through.
	 */
	private StickerResult getStickerCacheData() {
		StickerParams params = new StickerParams();
		return (StickerResult) DataDaoHelper.getInstance().getCacheObject(params);
	}
	private HListView frequencyWord;
	private HListView shcoolNeeded;
	private HListView crazyanimal;
	private View root;
	private ViewPager mPager;
	private TextView tabWordTitle;
	private TextView tabSchoolTitle;
	private TextView tabAnimalTitle;
	private View tabWord;
	private View tabSchool;
	private View tabAnimal;
	private ScllorTabView mTabView;
	private ViewAdapter mViewAdapter;
	private FilterAdapter mAdapter;
	/**
	 * Built-in lists of 8, 11 and 7 entries. They stay on screen until resolveResultData brings a
	 * non-empty server list for the matching adapter.
	 */
	private String[] sticker1 = { "drawable://2130838425",
			"drawable://2130838436",
			"drawable://2130838445",
			"drawable://2130838446",
			"drawable://2130838447",
			"drawable://2130838448",
			"drawable://2130838449",
			"drawable://2130838450", };
	private String[] sticker2 = { "drawable://2130838426",
			"drawable://2130838427",
			"drawable://2130838428",
			"drawable://2130838429",
			"drawable://2130838430",
			"drawable://2130838431",
			"drawable://2130838432",
			"drawable://2130838433",
			"drawable://2130838434",
			"drawable://2130838435",
			"drawable://2130838437", };
	private String[] sticker3 = { "drawable://2130838438",
			"drawable://2130838439",
			"drawable://2130838440",
			"drawable://2130838441",
			"drawable://2130838442",
			"drawable://2130838443",
			"drawable://2130838444", };
	private ServerStickerAdapter mAdapter1;
	private ServerStickerAdapter mAdapter2;
	private ServerStickerAdapter mAdapter3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the layout root gets no layout params from the container.
		root = inflater.inflate(R.layout.fragment_sticker, null);
		mPager = (ViewPager) root.findViewById(R.id.viewpager);
		// The three lists are separate inflations of one layout, so each page owns its own
		// HListView instance.
		frequencyWord = (HListView) inflater.inflate(R.layout.hlist_layout,
				null);
		shcoolNeeded = (HListView) inflater.inflate(R.layout.hlist_layout, null);
		crazyanimal = (HListView) inflater.inflate(R.layout.hlist_layout, null);
		mTabView = (ScllorTabView) root.findViewById(R.id.scroll_view);
		mAdapter1 = new ServerStickerAdapter(context, sticker1);
		mAdapter2 = new ServerStickerAdapter(context, sticker2);
		mAdapter3 = new ServerStickerAdapter(context, sticker3);

		tabWord = root.findViewById(R.id.tab_word);
		tabSchool = root.findViewById(R.id.tab_school);
		tabAnimal = root.findViewById(R.id.tab_animal);

		tabWordTitle = (TextView) root.findViewById(R.id.tab_word_title);
		tabSchoolTitle = (TextView) root.findViewById(R.id.tab_school_title);
		tabAnimalTitle = (TextView) root.findViewById(R.id.tab_animal_title);

		// The order added here fixes page indices: 0 is crazyanimal (mAdapter1), 1 is
		// frequencyWord (mAdapter2), 2 is shcoolNeeded (mAdapter3).
		ArrayList<View> views = new ArrayList<View>();
		views.add(crazyanimal);
		views.add(frequencyWord);
		views.add(shcoolNeeded);
		mViewAdapter = new ViewAdapter(views);
		mPager.setAdapter(mViewAdapter);
		// With three pages, a limit of two or more keeps every page alive, so lists are never
		// rebuilt when the user swipes.
		mPager.setOffscreenPageLimit(3);
		// The indicator's tab count comes from the page list, so adding a page also widens the
		// indicator's divisions.
		mTabView.setTabNum(views.size());
		mTabView.setCurrentNum(0);

		crazyanimal.setAdapter(mAdapter1);
		frequencyWord.setAdapter(mAdapter2);
		shcoolNeeded.setAdapter(mAdapter3);

		crazyanimal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addSticker(parent, position);

			}

			
		});
		frequencyWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addSticker(parent, position);

			}

			
		});
		shcoolNeeded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addSticker(parent, position);

			}

		

		});
		// Runs before the sticker request, so it happens once per view creation.
		EffectUtil.clear();
		// Passes this fragment to the sticker request; resolveResultData below is where a
		// StickerResult is applied.
		ApiUtil.getStickers(FragmentSticker.this);
		tabWord.setOnClickListener(this);
		tabSchool.setOnClickListener(this);
		tabAnimal.setOnClickListener(this);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Drives the indicator continuously: halfway from page 0 to page 1 gives
				// setOffset(0, 0.5f). Title colours change only on tab clicks, not here.
				mTabView.setOffset(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return root;
	}

	/**
	 * The adapter's item at the tapped position is cast to String and sent through the String
	 * overload of the listener.
	 */
	private void addSticker(AdapterView<?> parent, int position) {
		String url = (String) parent.getItemAtPosition(position);
		if (mListener != null) {
			mListener.onStickerChoosed(url);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab picks a fixed page: tab_word goes to 0, tab_school to 1, tab_animal to 2. The
		// chosen title turns darker_red and the other two turn text_grey.
		switch (v.getId()) {
		case R.id.tab_word:
			mPager.setCurrentItem(0);
			tabWordTitle.setTextColor(getResources().getColor(
					R.color.darker_red));
			tabSchoolTitle.setTextColor(getResources().getColor(
					R.color.text_grey));
			tabAnimalTitle.setTextColor(getResources()
					.getColor(R.color.text_grey));
			break;
		case R.id.tab_school:
			mPager.setCurrentItem(1);
			tabWordTitle.setTextColor(getResources()
					.getColor(R.color.text_grey));
			tabSchoolTitle.setTextColor(getResources().getColor(
					R.color.darker_red));
			tabAnimalTitle.setTextColor(getResources()
					.getColor(R.color.text_grey));
			break;
		case R.id.tab_animal:
			mPager.setCurrentItem(2);
			tabWordTitle.setTextColor(getResources()
					.getColor(R.color.text_grey));
			tabSchoolTitle.setTextColor(getResources().getColor(
					R.color.text_grey));
			tabAnimalTitle.setTextColor(getResources()
					.getColor(R.color.darker_red));
			break;

		default:
			break;
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// A result of any other type only gets the superclass handling.
		if (result instanceof StickerResult) {
			StickerResult stickers = (StickerResult) result;
			if (stickers == null || stickers.data == null) {
				return;
			}
			// Keys 1, 2 and 3 feed mAdapter1, mAdapter2 and mAdapter3, the adapters of pages 0, 1
			// and 2. A missing key gives null.
			ArrayList<String> words = stickers.data.get(1);
			ArrayList<String> shcool = stickers.data.get(2);
			ArrayList<String> animal = stickers.data.get(3);
			// Null or empty lists are skipped. For example, if key 2 maps to an empty list, page 1
			// keeps the sticker2 built-ins.
			if (words != null && words.size() > 0)
			{
				mAdapter1.setData(words);
			}
			
			if (shcool != null && shcool.size() > 0)
			{
				mAdapter2.setData(shcool);
			}
			
			if (animal != null && animal.size() > 0)
			{
				mAdapter3.setData(animal);
			}
		}
	}

	/**
	 * Only the String overload is called in this fragment.
	 */
	public interface StickerChooesedListener {
		public void onStickerChoosed(String url);

		public void onStickerChoosed(Addon addon);

	}
}
