// Stand-in for the maker's PDF reader application (outside code that is not available here). It
// is named only in ApplicationModule, whose staticInjections need one static @Inject field here.
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
	@Inject
	static Context _context;
}
