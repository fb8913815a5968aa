/*
 * Shows the add-friend screen: the user's own ID, a search field and two entries that open other
 * screens, with every click routed through the single onClick switch. onCreate inflates the layout
 * before initView and initTitleBar look up views in it, so that order must stay. Searching passes
 * the typed text to SearchActivity with a fixed "user" type. Empty text shows a toast and opens
 * nothing.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;

//添加好友界面
public class MyAddFriendActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private ImageView back;
	private TextView bianji;//编辑
	
	private LinearLayout add_contact;
	private LinearLayout add_qunjia;
	
	private TextView add_myId;
	
	private EditText add_input;
	private ImageView search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		initView();
		initTitleBar();
	}
	
	public void initView(){
		add_contact=(LinearLayout) findViewById(R.id.add_friend_contact);
		add_contact.setOnClickListener(this);
		
		add_qunjia=(LinearLayout) findViewById(R.id.add_friend_qunjia);
		add_qunjia.setOnClickListener(this);
		
		add_myId=(TextView) findViewById(R.id.add_friend_my_id);
		// The ID text is the label prefix joined with the value stored under the AaCount
		// preference key.
		add_myId.setText("我的疯点ID:"+UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		
		add_input=(EditText) findViewById(R.id.add_friend_input);
		
		search=(ImageView) findViewById(R.id.search_firiend);
		search.setOnClickListener(this);
	}
	
	public void initTitleBar() {
		title = (TextView) findViewById(R.id.top_title_center_tv);
		title.setText("加好友");
		
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setOnClickListener(this);
		
		bianji=(TextView) findViewById(R.id.top_title_right_tv);
		// INVISIBLE hides the right-side title text but keeps its layout space, unlike GONE.
		bianji.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_firiend:
			String shai_name= add_input.getText().toString();
			// TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input
			// still counts as a query.
			if(TextUtils.isEmpty(shai_name)){
				Toast.makeText(this, "哦,你到底想查谁？亲爱的...", Toast.LENGTH_SHORT).show();
				return;
			}
			String tag="user";
			Intent it=new Intent(this,SearchActivity.class);
			// SearchActivity reads these two extras by their keys, "type" and "seach_et", spelled
			// as they stand.
			it.putExtra("type", tag);
			it.putExtra("seach_et", shai_name);
			startActivity(it);
			break;
		case R.id.add_friend_qunjia:
			Intent intent=new Intent(this,AddFriendBatchActivity.class);
			startActivity(intent);
			break;
		case R.id.add_friend_contact:
			Intent it2=new Intent(this,MyContactActivity.class);
			startActivity(it2);
			break;
		case R.id.top_title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
