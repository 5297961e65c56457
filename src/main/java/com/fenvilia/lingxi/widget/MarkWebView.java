/*
 * A WebView subclass that adds only the two-argument constructor XML inflation calls, so layouts
 * can name it directly.
 */
package com.fenvilia.lingxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the layouts use to show rendered markdown and web pages; inflated from XML.
 */
public class MarkWebView extends WebView {

    public MarkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
