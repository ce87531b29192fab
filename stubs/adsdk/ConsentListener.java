/* Stand-in for the ad service helper library adsdk, which is not served here: only the members this app calls. */
package adsdk;

import adstatus.ConsentInfo;

public interface ConsentListener {
    void onConsentUpdated(ConsentInfo consentInfo);
}
