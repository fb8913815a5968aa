/*
 * Base for camp-life list row holders: a subclass inflates its layout in makeView and fills it for
 * one position in bindView. The helpers here turn timestamps given in seconds into day counts
 * since registration and into formatted dates.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.content.Context;
import android.view.View;

import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.comm.utils.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class Holder {
    public View timeLayout;
    protected PreferencesUtil mPreHelper;
    protected Context mContext;
    /**
     * Registration time in seconds, compared with each item's creation time through getPassDays.
     */
    protected  String regtime;
    public Holder(Context context,String regtime,PreferencesUtil mPreHelper) {
        this.mContext = context;
        this.mPreHelper = mPreHelper;
        this.regtime = regtime;
    }
    /**构建view或者显示view**/
    public abstract View makeView(Holder holder);

    /**初始化view**/
    public abstract void bindView(int pos, CampLifeAdapter mAdapter);

    /**
     * Both times are in seconds. The result counts days, rounded up, and is never below "1". For example,
     * a difference of 172800 gives "2", and 3600 gives "1". Input that cannot be parsed also gives
     * "1".
     */
    public String getPassDays(String registerTime,String createtTime){
        String passDays = "1";
        try{
            // Both strings are trimmed and scaled to milliseconds before subtracting; a negative
            // difference ends up at zero or below and gives "1".
            long passTime = Long.parseLong(createtTime.trim())*1000 - Long.parseLong(registerTime.trim())*1000;
            long wholeDay = 60*60*24*1000;
            // Adding one day less a millisecond before the integer division rounds up. For
            // example, 90000 seconds is 90,000,000 ms; adding 86,399,999 gives 176,399,999, and
            // dividing by 86,400,000 gives 2. A difference of exactly one day gives 1, so day two
            // starts one millisecond later.
            long days = (passTime + wholeDay - 1)/wholeDay;
            if(days<=0){
                passDays = "1";
            }else{
                passDays =  String.valueOf(days);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return passDays;
    }

    /**
     * times is in seconds and is formatted in the device's default time zone; null or non-numeric
     * input falls back to the current time instead of failing.
     */
    public String getDateWithTimes(String times){
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date d = new Date(Long.parseLong(times) * 1000);
            return mFormat.format(d) ;
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return mFormat.format(Calendar.getInstance().getTime()) ;
    }


}
