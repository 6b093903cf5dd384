// Replacement for Firebase's realtime database: one value as it stood when it was sent.
package com.firebase.client;

public class DataSnapshot {

	private final Object value;

	DataSnapshot(Object value) {
		this.value = value;
	}

	public <T> T getValue(Class<T> type) {
		return type.cast(value);
	}
}
