// Stand-in for Google's consent SDK (not rebuilt): a form with no web page. Loading it tells the
// listener that it is loaded; showing it tells the listener and is counted in shownCount.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    public static int shownCount = 0;
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Reports loaded at once; the SDK first loads a web page.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        shownCount++;
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
