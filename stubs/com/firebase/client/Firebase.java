// Replacement for Firebase's realtime database, whose server can't be had: one store in this
// process, keyed by URL. A new listener gets the current value (null when there is none), and
// every listener of a URL gets each value set there, on the main thread after the call returns.
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Firebase {

	private static final Map<String, Object> values = new HashMap<>();
	private static final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
	private final String url;

	public Firebase(String url) {
		this.url = url;
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		listeners.computeIfAbsent(url, k -> new ArrayList<>()).add(listener);
		post(listener, values.get(url));
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		listeners.getOrDefault(url, new ArrayList<>()).remove(listener);
	}

	public void setValue(Object value) {
		values.put(url, value);
		for (ValueEventListener listener : listeners.getOrDefault(url, new ArrayList<>()))
			post(listener, value);
	}

	private static void post(ValueEventListener listener, Object value) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(value)));
	}
}
