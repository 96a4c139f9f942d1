package webview;

import android.app.Activity;

import web.UrlOpener;

/** Opens a web page from a page of the app (through the app's router, which hosts web pages). */
public final class WebLauncher {

    private final Activity activity;
    private final String url;

    private WebLauncher(Builder builder) {
        this.activity = builder.activity;
        this.url = builder.url;
    }

    public void show() {
        if (url != null) {
            UrlOpener.open(activity, url);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String url;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public WebLauncher build() {
            return new WebLauncher(this);
        }
    }
}
