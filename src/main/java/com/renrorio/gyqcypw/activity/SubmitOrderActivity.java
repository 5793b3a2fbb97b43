/*
 * Adds nothing to StsActivity and has only the base screen's behaviour.
 */
package com.renrorio.gyqcypw.activity;

public class SubmitOrderActivity extends StsActivity {
}
