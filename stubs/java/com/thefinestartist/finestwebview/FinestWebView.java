// Stand-in for com.thefinestartist.finestwebview.FinestWebView (+Builder) from FinestWebView
// 1.2.7 (not served by Maven). Builder(..).show(url) opens FinestWebViewActivity (declared in
// the app's manifest): a title bar and a WebView loading the url.
// Honoured options: theme, titleDefault, updateTitleFromHtml, showUrl, statusBarColor(Res),
// toolbarColorRes, titleColorRes, urlColorRes, progressBarColorRes, showProgressBar, the three
// webView* settings, setCustomAnimations and addWebViewListener. The menu, icon, divider,
// swipe-refresh and clipboard options are accepted and have nothing to act on in the stand-in.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.thefinestartist.finestwebview.listeners.WebViewListener;
import com.thefinestartist.utils.content.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class FinestWebView {

    static final String EXTRA_KEY = "finestwebview.key";
    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_THEME = "finestwebview.theme";
    static final String EXTRA_TITLE = "finestwebview.title";
    static final String EXTRA_UPDATE_TITLE = "finestwebview.updateTitleFromHtml";
    static final String EXTRA_SHOW_URL = "finestwebview.showUrl";
    static final String EXTRA_STATUS_BAR_COLOR = "finestwebview.statusBarColor";
    static final String EXTRA_STATUS_BAR_COLOR_RES = "finestwebview.statusBarColorRes";
    static final String EXTRA_TOOLBAR_COLOR_RES = "finestwebview.toolbarColorRes";
    static final String EXTRA_TITLE_COLOR_RES = "finestwebview.titleColorRes";
    static final String EXTRA_URL_COLOR_RES = "finestwebview.urlColorRes";
    static final String EXTRA_PROGRESS_COLOR_RES = "finestwebview.progressBarColorRes";
    static final String EXTRA_SHOW_PROGRESS = "finestwebview.showProgressBar";
    static final String EXTRA_CONTENT_ACCESS = "finestwebview.allowContentAccess";
    static final String EXTRA_JAVASCRIPT = "finestwebview.javaScriptEnabled";
    static final String EXTRA_MEDIA_GESTURE = "finestwebview.mediaPlaybackRequiresUserGesture";
    static final String EXTRA_CLOSE_ENTER = "finestwebview.closeEnter";
    static final String EXTRA_CLOSE_EXIT = "finestwebview.closeExit";

    /** Listeners of the shown pages, by key, until their activity is destroyed. */
    private static final SparseArray<List<WebViewListener>> LISTENERS = new SparseArray<>();
    private static int nextKey = 1;

    static synchronized List<WebViewListener> listeners(int key) {
        List<WebViewListener> list = LISTENERS.get(key);
        return list != null ? list : new ArrayList<WebViewListener>();
    }

    static synchronized void release(int key) {
        LISTENERS.remove(key);
    }

    private static synchronized int register(List<WebViewListener> listeners) {
        int key = nextKey++;
        LISTENERS.put(key, new ArrayList<>(listeners));
        return key;
    }

    public static class Builder {

        private final Context context;
        private final List<WebViewListener> listeners = new ArrayList<>();
        private final Intent options;
        private int openEnter;
        private int openExit;

        public Builder(Context context) {
            this.context = context;
            ContextUtil.initialize(context);
            options = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder theme(int theme) {
            options.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public Builder titleDefault(String title) {
            options.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public Builder updateTitleFromHtml(boolean update) {
            options.putExtra(EXTRA_UPDATE_TITLE, update);
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            options.putExtra(EXTRA_SHOW_URL, showUrl);
            return this;
        }

        public Builder statusBarColor(int color) {
            options.putExtra(EXTRA_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            options.putExtra(EXTRA_STATUS_BAR_COLOR_RES, colorRes);
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            options.putExtra(EXTRA_TOOLBAR_COLOR_RES, colorRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            options.putExtra(EXTRA_TITLE_COLOR_RES, colorRes);
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            options.putExtra(EXTRA_URL_COLOR_RES, colorRes);
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            options.putExtra(EXTRA_PROGRESS_COLOR_RES, colorRes);
            return this;
        }

        public Builder showProgressBar(boolean show) {
            options.putExtra(EXTRA_SHOW_PROGRESS, show);
            return this;
        }

        public Builder webViewAllowContentAccess(boolean allow) {
            options.putExtra(EXTRA_CONTENT_ACCESS, allow);
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            options.putExtra(EXTRA_JAVASCRIPT, enabled);
            return this;
        }

        public Builder webViewMediaPlaybackRequiresUserGesture(boolean requires) {
            options.putExtra(EXTRA_MEDIA_GESTURE, requires);
            return this;
        }

        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.openEnter = openEnter;
            this.openExit = openExit;
            options.putExtra(EXTRA_CLOSE_ENTER, closeEnter);
            options.putExtra(EXTRA_CLOSE_EXIT, closeExit);
            return this;
        }

        public Builder addWebViewListener(WebViewListener listener) {
            listeners.add(listener);
            return this;
        }

        // Options with nothing to act on in the stand-in (see the note at the top).

        public Builder stringResCopiedToClipboard(int stringRes) {
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            return this;
        }

        public Builder toolbarScrollFlags(int flags) {
            return this;
        }

        public Builder swipeRefreshColorRes(int colorRes) {
            return this;
        }

        public Builder menuSelector(int selectorRes) {
            return this;
        }

        public Builder menuTextGravity(int gravity) {
            return this;
        }

        public Builder menuTextPaddingRightRes(int dimenRes) {
            return this;
        }

        public Builder menuColorRes(int colorRes) {
            return this;
        }

        public Builder dividerHeight(int height) {
            return this;
        }

        public Builder gradientDivider(boolean gradient) {
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            return this;
        }

        public Builder showIconMenu(boolean show) {
            return this;
        }

        public Builder showIconBack(boolean show) {
            return this;
        }

        public Builder showIconForward(boolean show) {
            return this;
        }

        public Builder showMenuRefresh(boolean show) {
            return this;
        }

        public Builder showMenuFind(boolean show) {
            return this;
        }

        public Builder showMenuShareVia(boolean show) {
            return this;
        }

        public Builder showMenuCopyLink(boolean show) {
            return this;
        }

        public Builder showMenuOpenWith(boolean show) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(options);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_KEY, register(listeners));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity && (openEnter != 0 || openExit != 0)) {
                ((Activity) context).overridePendingTransition(openEnter, openExit);
            }
        }
    }
}
