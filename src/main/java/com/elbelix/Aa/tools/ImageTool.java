/*
 * Queries MediaStore's external images for rows whose MIME type is image/jpeg, newest modified
 * first. Each row becomes a HashMap with the keys imageID, imageName, imageInfo (size in kb) and
 * data (the DATA column). All the maps are collected into a list, which is empty when the query
 * returns no cursor.
 */
package com.elbelix.Aa.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageTool {
        /**
         * Never returns null: when the cursor is null, the caller gets the empty list created
         * below.
         */
        public List<HashMap<String, String>> getPhoneAllImages(Context context) {
                Uri uri = Images.Media.EXTERNAL_CONTENT_URI;// 准备好路径内容提供器，在AndroidManifest.xml注册读取sd卡的权限
                ContentResolver contentResolver = context.getContentResolver();
                String[] image = new String[]{
                        Media._ID,
                        Media.DISPLAY_NAME,
                        Media.DATA,
                        Media.SIZE
                };// 列表，查询条件
                String where = Media.MIME_TYPE + "=?";// 条件语句
                String[] value = new String[] { "image/jpeg" };//替换字符
                String orderBy = Images.Media.DATE_MODIFIED + " desc";//排序
                // The single ? in where is bound to value[0], so only image/jpeg rows come back
                // and PNG or other types are left out.
                Cursor cursor = contentResolver.query(uri, image, where, value, orderBy);
                List<HashMap<String, String>> imaglist = new ArrayList<HashMap<String, String>>();
                if (cursor != null) {
                        while (cursor.moveToNext()) {//遍历
                                HashMap<String, String> map = new HashMap<String, String>();
                                // getColumnIndex resolves against the projection, so every column
                                // read in this loop must also be listed in image.
                                map.put("imageID", cursor.getString(cursor.getColumnIndex(Media._ID)));
                                map.put("imageName", cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
                                // SIZE is in bytes and integer division truncates: 1,536 bytes
                                // gives "1kb", and anything under 1,024 bytes gives "0kb".
                                map.put("imageInfo", cursor.getLong(cursor.getColumnIndex(Media.SIZE)) / 1024 + "kb");
                                map.put("data", cursor.getString(cursor.getColumnIndex(Media.DATA)));
                                imaglist.add(map);
                        }
                        cursor.close();
                        return imaglist;
                }
                return imaglist;
        }
}
