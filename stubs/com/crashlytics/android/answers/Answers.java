// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.Answers (not the real SDK): keeps events locally and logs them.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
	private static final Answers INSTANCE = new Answers();

	private final List<CustomEvent> events = new ArrayList<CustomEvent>();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logCustom(CustomEvent event) {
		events.add(event);
		Log.i("Answers", event.getCustomEventName());
	}

	public List<CustomEvent> getLoggedEvents() {
		return Collections.unmodifiableList(events);
	}
}
