// Stand-in for Google's consent SDK (not rebuilt): what a consent form tells its caller.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /**
     * The form is loaded.
     */
    public void a() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /**
     * The form is opened.
     */
    public void b() {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
