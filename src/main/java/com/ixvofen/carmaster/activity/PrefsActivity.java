package com.ixvofen.carmaster.activity;

/**
 * Settings. Changing "dark_theme?" restarts it through PrefsRestartRunnable.
 */
public class PrefsActivity extends BaseActivity {
}
