/*
 * Turns a feed's text into a SpannableString in which each occurrence of every topic name and of
 * "@" plus every mentioned user's name becomes a clickable span, then sets it on a TextView with
 * link movement so the spans get taps. Topics are marked before friends, and mark relies on claim
 * to settle overlaps: a new match removes spans it wholly covers and is skipped when it lies
 * inside or partly across an existing one. Clicks go to the given topic or friend listener, either
 * of which may be null.
 */
package com.umeng.common.ui.util;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.common.ui.listener.FrinendClickSpanListener;
import com.umeng.common.ui.listener.TopicClickSpanListener;

import java.util.List;

/** Shows a feed text with its topics (#name#) and mentioned users (@name) clickable. */
public final class FeedViewRender {

    private FeedViewRender() {
    }

    public static void parseTopicsAndFriends(TextView textView, FeedItem feedItem,
            TopicClickSpanListener topicListener, FrinendClickSpanListener friendListener) {
        // Delegates with the feed's text, mentioned users and topics; feedItem itself must not be
        // null.
        parseTopicsAndFriends(textView, feedItem.text, feedItem.atFriends, feedItem.topics, topicListener, friendListener);
    }

    public static void parseTopicsAndFriends(TextView textView, String text, List<CommUser> friends, List<Topic> topics,
            final TopicClickSpanListener topicListener, final FrinendClickSpanListener friendListener) {
        // A null text is shown as an empty string, so no span is set and the view is cleared.
        String content = text == null ? "" : text;
        SpannableString spannable = new SpannableString(content);
        // Topics are marked first, so a later friend match that only partly overlaps a topic span
        // is refused by claim.
        if (topics != null) {
            for (final Topic topic : topics) {
                mark(spannable, content, topic.name, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The listener is checked at click time, so with a null listener the span
                        // still looks like a link but a tap does nothing.
                        if (topicListener != null) {
                            topicListener.onClick(topic);
                        }
                    }
                });
            }
        }
        if (friends != null) {
            for (final CommUser friend : friends) {
                // Null users and users with no name are skipped, since "@" alone would match every
                // at sign in the text.
                if (friend == null || TextUtils.isEmpty(friend.name)) {
                    continue;
                }
                mark(spannable, content, "@" + friend.name, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (friendListener != null) {
                            friendListener.onClick(friend);
                        }
                    }
                });
            }
        }
        textView.setText(spannable);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpans; without it
        // taps on the marked words do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void mark(SpannableString spannable, String content, String word, final ClickableSpan span) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        int start = content.indexOf(word);
        boolean first = true;
        while (start >= 0) {
            int end = start + word.length();
            if (claim(spannable, start, end)) {
                // One span object can sit on a Spannable only once (setting it again moves it), so
                // every occurrence after the first gets a wrapper that forwards clicks and drawing
                // to the original span.
                ClickableSpan target = first ? span : new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        span.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        span.updateDrawState(ds);
                    }
                };
                spannable.setSpan(target, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                first = false;
            }
            // The next search starts at end, not start + 1, so overlapping repeats count once:
            // "aa" in "aaa" is marked only at 0-2.
            start = content.indexOf(word, end);
        }
    }

    /**
     * Decides whether start..end may take a span by checking every ClickableSpan that intersects
     * it (spans merely touching at an edge are not returned). It returns false when an existing
     * span covers the range or crosses it partly, and removes spans lying wholly inside it.
     * Example with a span on 0-3: claiming 0-5 removes it and returns true, 1-3 returns false, 2-6
     * returns false.
     */
    private static boolean claim(SpannableString spannable, int start, int end) {
        for (ClickableSpan other : spannable.getSpans(start, end, ClickableSpan.class)) {
            int otherStart = spannable.getSpanStart(other);
            int otherEnd = spannable.getSpanEnd(other);
            if (otherStart <= start && otherEnd >= end) {
                return false;
            }
            if (start <= otherStart && end >= otherEnd) {
                spannable.removeSpan(other);
            } else {
                return false;
            }
        }
        return true;
    }
}
