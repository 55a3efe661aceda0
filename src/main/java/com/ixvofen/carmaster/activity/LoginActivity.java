package com.ixvofen.carmaster.activity;

/**
 * Password login. On success LoginResponseHandler sets result code 17 and closes the screen.
 */
public class LoginActivity extends BaseActivity {
}
