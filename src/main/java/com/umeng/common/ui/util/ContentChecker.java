package com.umeng.common.ui.util;

/** Checker of the content a post screen sends (handed to its presenter). */
public class ContentChecker {
}
