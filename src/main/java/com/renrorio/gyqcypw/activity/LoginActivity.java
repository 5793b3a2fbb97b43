package com.renrorio.gyqcypw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.beans.UserInfo;
import com.renrorio.gyqcypw.utils.SharePerfenceUtil;

/**
 * Stand-in for the sign-in service, which can't be had here: the account typed in is stored as
 * the signed-in user's id, with no password and no server check.
 */
public class LoginActivity extends StsActivity {

	private EditText account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		account = (EditText) findViewById(R.id.login_account);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	/**
	 * Blank or whitespace-only input only shows a toast. Otherwise the trimmed text replaces any
	 * saved user id and the screen closes.
	 */
	@Override
	public void onClick(View v) {
		String id = account.getText().toString().trim();
		if ("".equals(id)) {
			showToast("请输入账号");
			return;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setId(id);
		SharePerfenceUtil.setUserInfo(this, userInfo);
		finish();
	}
}
