// Stand-in for the maker's viewer SDK service (outside code that is not available here). It is
// named only in ApplicationModule's injects, so it is empty.
package com.adobe.dps.sdk;

public class ViewerSdkService {
	public static class SdkBinder {}
}
