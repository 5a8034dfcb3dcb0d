package com.umeng.comm.ui.activities;

/**
 * A feed with its comments, opened with "feed" or "feed_id" (and "is_comment" to go to the comment
 * box). It is the detail screen the prediction lists open, under the name the comment buttons,
 * the popularity list and the web pages start.
 */
public class FeedDetailActivity extends PredictionFeedDetailActivity {
}
