/* Stand-in for the ad consent library adstatus, which is not served here: the type this app names, with nothing in it. */
package adstatus;

public class ConsentInfo {
}
