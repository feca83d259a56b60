// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.CustomEvent (not the real SDK).
package com.crashlytics.android.answers;

public class CustomEvent {
	private final String name;

	public CustomEvent(String name) {
		this.name = name;
	}

	public String getCustomEventName() {
		return name;
	}
}
