/*
 * Centered dialog with one text field. Save passes the typed text and the id from setDid to
 * OnSaveListener, then dismisses; back only dismisses. Any button click first hides the soft
 * keyboard. Each show clears the field. Views exist only after onCreate, so setTitle and
 * setEditorHit do nothing until the dialog has been shown once.
 */
package com.cydafen.im.aui.activity.myinfo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;

public class DialogEditContent extends Dialog implements View.OnClickListener {

	private EditText nameEditor;
	private View backBtn;
	private View save;
	private int id;
	private OnSaveListener listener;
	private int textLenght;
	private TextView title;
	private Context context;

	public void setDid(int id) {
		this.id = id;
	}

	public OnSaveListener getListener() {
		return listener;
	}

	public void setListener(OnSaveListener listener) {
		this.listener = listener;
	}

	/**
	 * Before the first show, title is still null and the call is ignored.
	 */
	public void setTitle(String title) {
		if (this.title != null) {
			this.title.setText(title);
		}
	}

	public void setTextLength(int textLength) {
		this.textLenght = textLength;
	}

	public void setEditorHit(String hit) {
		if (nameEditor != null) {
			nameEditor.setHint(hit);
		}
	}

	public DialogEditContent(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edit_name);
		// Needs an Activity context; any other Context fails this cast.
		Utils.setDialogAttributes((Activity) context, this, 0.8f, 0,
				Gravity.CENTER);
		backBtn = findViewById(R.id.back_btn);
		save = findViewById(R.id.save);
		nameEditor = (EditText) findViewById(R.id.fence_name);
		title = (TextView) findViewById(R.id.title);
		textLenght = 10;

		backBtn.setOnClickListener(this);
		save.setOnClickListener(this);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void show() {
		// super.show() runs first so that onCreate has created nameEditor on the first show; the
		// earlier input is then cleared.
		super.show();
		if (nameEditor != null) {
			nameEditor.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		Utils.collapseSoftInputMethod(context);
		switch (v.getId()) {
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.save:
			// The text is passed unchanged, including when it is empty; no length check is applied
			// here.
			String name = nameEditor.getText().toString();
			if (listener != null) {
				listener.onSave(name, id);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnSaveListener {
		public void onSave(String name, int id);
	}

}
