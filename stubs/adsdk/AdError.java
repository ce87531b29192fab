/* Stand-in for the ad service helper library adsdk, which is not served here: only the members this app calls. */
package adsdk;

public class AdError {
}
