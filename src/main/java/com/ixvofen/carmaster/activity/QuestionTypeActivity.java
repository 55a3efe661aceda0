package com.ixvofen.carmaster.activity;

/**
 * Question list of one category (extras "title" and "position", the category id as a String),
 * shown by fragment.QuestionTypeFragment.
 */
public class QuestionTypeActivity extends BaseActivity {
}
