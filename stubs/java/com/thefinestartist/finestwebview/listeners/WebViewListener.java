// Stand-in for com.thefinestartist.finestwebview.listeners.WebViewListener (FinestWebView
// 1.2.7, not served by Maven): callbacks from the web view a FinestWebView shows. Only the
// callback the app overrides; the base does nothing.
package com.thefinestartist.finestwebview.listeners;

public abstract class WebViewListener {

    public void onPageFinished(String url) {
    }
}
