package com.renrebex.applications;

/**
 * Base of the screens of the message part that find and add friends and clubs: an app screen
 * (BaseActivity) without the title bar of ModelActivity.
 */
public class BaseLoadActivity extends BaseActivity {
}
