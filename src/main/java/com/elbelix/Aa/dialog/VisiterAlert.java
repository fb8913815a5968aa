/*
 * Holds two static helpers. One shows an alert asking users to set their own avatar before viewing
 * others' photos or profiles; the other fetches the current user's picture in the background.
 */
package com.elbelix.Aa.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.elbelix.Aa.activity.PersonalInfo;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonImage;

public class VisiterAlert {

	public static void showDialog(final Context context, final int num) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("基于公平原则,查看他人照片或更多资料,您需要设置自己的头像");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		dialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				// Values 1 and 2 both open PersonalInfo; any other num starts nothing.
				if (num == 1) {
					Intent intent = new Intent(context, PersonalInfo.class);
					context.startActivity(intent);
					dia.dismiss();

				} else if (num == 2) {
					Intent intent = new Intent(context, PersonalInfo.class);
					context.startActivity(intent);
					dia.dismiss();
				}
			}
		});
		dialog.create();
		dialog.show();

	}

	public static void targetDialog(Handler handler) {
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		// The account id comes from preferences. GetPersonImage runs on the shared pool and
		// reports to the caller's handler, so the caller must handle its messages.
		GetPersonImage imageHttp = new GetPersonImage(uid, handler);
		TApplication.poolProxy.execute(imageHttp);
	}

}
