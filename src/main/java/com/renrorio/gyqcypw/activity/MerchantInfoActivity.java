/*
 * Adds nothing to StsActivity, so it behaves exactly as the base screen.
 */
package com.renrorio.gyqcypw.activity;

public class MerchantInfoActivity extends StsActivity {
}
