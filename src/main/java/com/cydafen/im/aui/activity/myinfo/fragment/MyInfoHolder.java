/*
 * Binds a user's profile to the rows of a profile layout and turns edits on those rows back into
 * request fields. setData fills each row from a UserInfo. List-valued rows get space-joined text
 * for display, and their view tag holds the value that will be sent back. initialParamsWithId
 * later reads text rows from their text and list rows from those tags. Clicking a row opens either
 * a chooser Activity for a result, which the intent*Callback methods apply to their rows, or a
 * dialog whose save handler updates the row and asks the fragment to send an update.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.EditNickNameActivity;
import com.cydafen.im.aui.activity.myinfo.SchoolOrMajorChooserActivity;
import com.cydafen.im.aui.activity.myinfo.TagActivity;
import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;
import com.cydafen.im.aui.activity.myinfo.dialog.BirthdayPicker;
import com.cydafen.im.aui.activity.myinfo.dialog.DialogEditContent;
import com.cydafen.im.aui.activity.myinfo.params.UpdateInfoParams;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyInfoHolder implements View.OnClickListener {
    public static final String TAG = "MyInfoHolder";
	/**
	 * Preference store that setData reads for a fallback nickname when the profile has none.
	 */
	PreferencesUtil helper = null; 
	
	public void setTagClickListener(TagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}

	public interface TagClickListener{
		void intentTo(String tagTitle,int intentType);
	}
	
	private TagClickListener tagClickListener;

	
	private Context mContext;
	
	private TextView account;
	private TextView nickName;
	private TextView gender;
	private TextView schoolCollege;
	private TextView major;
	private TextView tag;
	private TextView favoriteMusic;
	private TextView favoriteMovie;
	private TextView favoriteBook;
	private TextView favoriteSport;
	private TextView birthday;
	private TextView start;
	private TextView emotionState;
	private TextView satisfiedPart ;
	private MyInfoFragment mMyInfoFragment;
	
	private DialogEditContent mDialogEditContent;
   
	/**
	 * Finds every row in infoLayout and makes this holder the click listener of each one, so
	 * infoLayout must contain all fourteen ids or the setOnClickListener calls throw. Both dialogs
	 * are built here, and saving from either one calls mMyInfoFragment.requestUpdateInfo().
	 */
	public MyInfoHolder(MyInfoFragment myInfoFragment,Context context,View infoLayout) {
	    
	    mContext = context;
	    
	    helper = new PreferencesUtil(mContext);
	    
		mMyInfoFragment = myInfoFragment;
		
        mBirthdayPicker  = new BirthdayPicker(context);
		
		account = (TextView) infoLayout.findViewById(R.id.account);
		nickName = (TextView) infoLayout.findViewById(R.id.nick_name);
		gender = (TextView) infoLayout.findViewById(R.id.gender);
		schoolCollege = (TextView) infoLayout.findViewById(R.id.shcool_college);
		major = (TextView) infoLayout.findViewById(R.id.major);
		tag = (TextView) infoLayout.findViewById(R.id.tag);
		favoriteMusic = (TextView) infoLayout.findViewById(R.id.like_music);
		favoriteMovie = (TextView) infoLayout.findViewById(R.id.like_movie);
		favoriteBook = (TextView) infoLayout.findViewById(R.id.like_book);
		favoriteSport = (TextView) infoLayout.findViewById(R.id.like_sport);
		birthday = (TextView) infoLayout.findViewById(R.id.borthday);
		start = (TextView) infoLayout.findViewById(R.id.start);
		emotionState = (TextView) infoLayout.findViewById(R.id.emotion_state);
		satisfiedPart = (TextView) infoLayout.findViewById(R.id.satisfied_part);
		
		mDialogEditContent = new DialogEditContent(mContext);

		account.setOnClickListener(this);
		nickName.setOnClickListener(this);
		gender.setOnClickListener(this);
		schoolCollege.setOnClickListener(this);
		major.setOnClickListener(this);
		tag.setOnClickListener(this);
		favoriteMusic.setOnClickListener(this);
		favoriteMovie.setOnClickListener(this);
		favoriteBook.setOnClickListener(this);
		favoriteSport.setOnClickListener(this);
		birthday.setOnClickListener(this);
		start.setOnClickListener(this);
		emotionState.setOnClickListener(this);
		satisfiedPart.setOnClickListener(this);
		
		// mOnSaveListener is set by a field initializer, which runs before the constructor body,
		// so it already holds its listener at this point.
		mBirthdayPicker.setOnSaveListener(mOnSaveListener);
		
		// The dialog reports the new text and an id; only the text is used, and it goes to the
		// nickname row before the update request.
		mDialogEditContent.setListener(new DialogEditContent.OnSaveListener() {
            @Override
            public void onSave(String newName,int id) {
                nickName.setText(newName);
                mMyInfoFragment.requestUpdateInfo();
            }
        });
		
		// Starts with an empty UserInfo so that onClick can read u_sex before setData has run.
		userData = new UserInfo();
	}
	

	/**
	 * Text rows are copied from their text and list rows from their tags. A list row whose tag
	 * was never set keeps the value params already had, and the remaining rows are still copied.
	 */
	public void initialParamsWithId(UpdateInfoParams params,String uid){

		// A NullPointerException ends copying where it occurs, so the fields after that point keep
		// their earlier values in params.
		try {
		    params.uid = uid;
			params.u_nickname = nickName.getText().toString();
			params.u_school = schoolCollege.getText().toString();
			params.u_major = major.getText().toString();
			params.u_signlang = tagString(tag, params.u_signlang);
			params.u_music = tagString(favoriteMusic, params.u_music);
			params.u_movie = tagString(favoriteMovie, params.u_movie);
			params.u_book = tagString(favoriteBook, params.u_book);
			params.u_exercise = tagString(favoriteSport, params.u_exercise);
			params.u_birthday = birthday.getText().toString();
			// Emotion state and satisfied part travel together inside the more field, built from
			// the lists that setData or intentTagCallback stored in their tags; an unset tag is
			// passed as null.
			params.more = UserInfo.makeMoreJsonParams(emotionState.getTag(), satisfiedPart.getTag());

		} catch (NullPointerException e) {
		}

	}

	/**
	 * Returns the tag's string form, or fallback when the view has no tag. For example, a tag
	 * holding a JSON string comes back as is, and an unset tag returns the value params already
	 * had.
	 */
	private static String tagString(TextView view, String fallback) {
		Object t = view.getTag();
		return t != null ? t.toString() : fallback;
	}

	private UserInfo userData;
	/**
	 * Replaces userData and refreshes every row from it. The gender, birthday and list steps each
	 * have their own catch, so a row whose input fails keeps its previous text and the other steps
	 * still run.
	 */
	public void setData(UserInfo mData) {
		userData = mData;
		account.setText(userData.uid);
		// An empty nickname falls back to the one kept in preferences.
		if(!StringUtil.isEmpty(userData.u_nickname)){
			nickName.setText(userData.u_nickname);
		}else if (helper != null) {
		  nickName.setText(helper.getNickName());
		}
		
		try {
			// u_sex is parsed as a number: 1 shows the first label and any other number shows the
			// second. Null or non-numeric text throws, is caught, and leaves the row as it was.
			gender.setText(Integer.parseInt(userData.u_sex) == 1 ? "男" : "女");
		} catch (Exception e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 Date d;
		try {
			// A birthday not in yyyy-MM-dd form leaves the constellation row unchanged.
			d = sdf.parse(userData.u_birthday);
			 Calendar calendar    = Calendar.getInstance();  
			 calendar.clear();        
		     calendar.setTime(d);       
		    // Calendar months start at 0, hence the +1. For example, "1995-03-21" gives MONTH 2,
		    // so 3 and 21 are passed to Utils.getConstellation.
		    start.setText(Utils.getConstellation(calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)));
		    LogUtil.info(TAG, "month : "+(calendar.get(Calendar.MONTH)+1) + "   day: " + calendar.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}


		
		// These rows are set after the constellation attempt, so they still update when the
		// birthday could not be parsed.
		schoolCollege.setText(userData.u_school);
		major.setText(userData.u_major);
		birthday.setText(userData.u_birthday);
		try {
			// All five lists are parsed before any row changes, so a NullPointerException here
			// leaves every list row and both MoreData rows as they were.
			ArrayList<String> signlangs = UserInfo.parseJsonStr(userData.u_signlang);
			ArrayList<String> musics = UserInfo.parseJsonStr(userData.u_music);
			ArrayList<String> movies = UserInfo.parseJsonStr(userData.u_movie);
			ArrayList<String> books = UserInfo.parseJsonStr(userData.u_book);
			ArrayList<String> exercises = UserInfo.parseJsonStr(userData.u_exercise);
			
			setStringWithTags(signlangs, tag);
			setStringWithTags(musics, favoriteMusic);
			setStringWithTags(movies, favoriteMovie);
			setStringWithTags(books, favoriteBook);
			setStringWithTags(exercises, favoriteSport);
			
			// Each list is stored back as a JSON string in its row's tag. initialParamsWithId
			// sends these tags, not the displayed text.
			tag.setTag(UserInfo.makeJsonStrWithArr(signlangs));
			favoriteMusic.setTag(UserInfo.makeJsonStrWithArr(musics));
			favoriteMovie.setTag(UserInfo.makeJsonStrWithArr(movies));
			favoriteBook.setTag(UserInfo.makeJsonStrWithArr(books));
			favoriteSport.setTag(UserInfo.makeJsonStrWithArr(exercises));
			UserInfo.MoreData moreData = UserInfo.MoreData.prase(userData.more);
			
			// Without MoreData these two tags stay unset.
			if(moreData != null){
				// MoreData rows keep the list itself as the tag, the same form intentTagCallback
				// stores for types 8, 10 and 11.
				setStringWithTags(moreData.u_nicePlace, satisfiedPart);
				setStringWithTags(moreData.u_isLove, emotionState);
			
				satisfiedPart.setTag(moreData.u_nicePlace);
				emotionState.setTag(moreData.u_isLove);
			}
			
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * Joins the items into dst with single spaces; for example ["a", "b"] shows "a b". The text is
	 * set inside the loop, so a null or empty list leaves dst's text unchanged rather than
	 * clearing it.
	 */
	public void setStringWithTags(ArrayList<String> array,TextView dst){
	    if(array != null){
	        StringBuilder builder = new StringBuilder();
	        for (int i = 0; i < array.size(); i++) {
	            if (i == 0) {
	                builder.append(array.get(i));
	            } else {
	                builder.append(" ").append(array.get(i));
	            }
	            dst.setText(builder.toString());
	        }
	    }
	}

	
	/**
	 * Applies the name found under result_name; a null Intent changes nothing.
	 */
	public void intentMajorCallback(Intent data) {
		if (data != null) {
			String majorName = data.getStringExtra("result_name");
			major.setText(majorName);
		}
	}
	
	/**
	 * Shows the nickname found under extra_nickname; unlike the dialog save handler, this does not
	 * call requestUpdateInfo.
	 */
	public void intentNickname(Intent data) {
	    if (data != null) {
            String nickN = data.getStringExtra("extra_nickname");
            nickName.setText(nickN);
        }
	}

	public void intentSchoolCallback(Intent data) {
		if (data != null) {
			String schoolName = data.getStringExtra("result_name");
			schoolCollege.setText(schoolName);
		}
	}
	
	/**
	 * Routes a TagActivity result to the row matching its type, setting the row's text from
	 * result_tag and its tag from result_json_str. A missing type reads as -1 and changes nothing,
	 * and so does any type the switch does not list.
	 */
	public void intentTagCallback(Intent data) {
	    Log.e(TAG, "intentCallback");
		if (data != null) {
			
			
			int type = data.getIntExtra("type", -1);
			
			String tagTitle = data.getStringExtra("result_tag");
			Object jsonStr;
			
			// emotion state and satisfied part return a string list, the other types a json string
			if(type == 11 || type == 10 || type == 8){
			   jsonStr = data.getStringArrayListExtra("result_json_str");
			}else{
			    jsonStr = data.getStringExtra("result_json_str");
			}
			
			LogUtil.info(TAG, "tagTitle : "+tagTitle+ "  type:"+type);
			LogUtil.info(TAG, "jsonStr : "+jsonStr+ "  type:"+type);
			if(type != -1){
				switch (type) {
				// The numbers are the same ones onClick sends to TagActivity for each row, for
				// example 15 for music and 19 for the signature row.
				case 19:
					tag.setText(tagTitle);
				    tag.setTag(jsonStr);
					break;

				case 18:
					favoriteSport.setText(tagTitle);
					favoriteSport.setTag(jsonStr);
					break;
				case 17:
					favoriteBook.setText(tagTitle);
					favoriteBook.setTag(jsonStr);
					break;
				case 16:
					favoriteMovie.setText(tagTitle);
					favoriteMovie.setTag(jsonStr);
					break;
				case 15:
					favoriteMusic.setText(tagTitle);
					favoriteMusic.setTag(jsonStr);
					break;
				// Both satisfied-part types fill the same row; onClick picks 10 or 11 from u_sex.
				case 11:
				case 10:
					satisfiedPart.setText(tagTitle);
					satisfiedPart.setTag(jsonStr);
					break;
				case 8:
					emotionState.setText(tagTitle);
					emotionState.setTag(jsonStr);
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.nick_name:
            intent = new Intent(mContext, EditNickNameActivity.class);
            intent.putExtra("extra_nickname", nickName.getText().toString());
            ((Activity) mContext).startActivityForResult(intent, 1050);
            break;
		case R.id.shcool_college:
			intent = new Intent(mContext, SchoolOrMajorChooserActivity.class);
			intent.putExtra("title", "学校选择");
			intent.putExtra("flag", 1);
			((Activity) mContext).startActivityForResult(intent, 1011);
			break;
		case R.id.major:
			intent = new Intent(mContext, SchoolOrMajorChooserActivity.class);
			intent.putExtra("title", "专业选择");
			intent.putExtra("flag", 2);
			((Activity) mContext).startActivityForResult(intent, 1012);
			break;
		case R.id.tag:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "个性签名");
			intent.putExtra("type", 19);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.like_music:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "喜欢的音乐");
			intent.putExtra("type", 15);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.like_movie:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "喜欢的电影");
			intent.putExtra("type", 16);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.like_book:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "喜欢的书籍");
			intent.putExtra("type", 17);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.like_sport:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "喜欢的运动");
			intent.putExtra("type", 18);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.borthday:
			// The birthday row opens the picker dialog instead of an Activity; mOnSaveListener
			// handles its save.
			mBirthdayPicker.show();
			break;
		case R.id.emotion_state:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "感情状态");
			intent.putExtra("type", 8);
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		case R.id.satisfied_part:
			intent = new Intent(mContext, TagActivity.class);
			intent.putExtra("title", "满意部位");
			// u_sex "1" selects type 10; any other value, or none, selects 11.
			String sex = userData.u_sex;
			if ("1".equals(sex)) {
				intent.putExtra("type", 10);
			}else{
				intent.putExtra("type", 11);
			}
			((Activity) mContext).startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
		
	}
	
	private BirthdayPicker mBirthdayPicker;
	/**
	 * Shows the picked date and the constellation the picker computed, then asks the fragment to
	 * send the update.
	 */
	private BirthdayPicker.OnSaveListener mOnSaveListener = new BirthdayPicker.OnSaveListener() {
        
        @Override
        public void onSave(String birthday, String constellaction, int year, int month, int day) {
            MyInfoHolder.this.birthday.setText(birthday);
            MyInfoHolder.this.start.setText(constellaction);
            
            mMyInfoFragment.requestUpdateInfo();
        }
    };

}
