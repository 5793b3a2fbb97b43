/*
 * Adds nothing of its own and relies entirely on StsActivity's base behaviour.
 */
package com.renrorio.gyqcypw.activity;

public class InformationInfoActivity extends StsActivity {
}
