/*
 * Adds nothing to StsActivity, so it has only the shared base-screen behaviour.
 */
package com.renrorio.gyqcypw.activity;

public class GoodsCommentListActivity extends StsActivity {
}
