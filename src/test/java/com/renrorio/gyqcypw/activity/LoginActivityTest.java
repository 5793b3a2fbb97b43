/*
 * Robolectric tests that drive the login screen through its views. Typing an account and clicking
 * login must save it as the stored user id and close the screen. Clicking with no account must
 * keep the screen open, leave the id empty and show a prompt toast.
 */
package com.renrorio.gyqcypw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.utils.SharePerfenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void signingInStoresTheAccountAndFinishes() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_account)).setText("u100");
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals("u100", SharePerfenceUtil.getUserInfo(activity).getId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyAccountStaysWithAToast() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.login_btn).performClick();
		// Expects the stored id to read back as the empty string, not null, when login was
		// refused.
		assertEquals("", SharePerfenceUtil.getUserInfo(activity).getId());
		assertFalse(activity.isFinishing());
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
	}
}
