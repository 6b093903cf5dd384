// Replacement for Firebase's realtime database: references into the one process store.
package com.google.firebase.database;

public class FirebaseDatabase {

	private static final FirebaseDatabase instance = new FirebaseDatabase();

	public static FirebaseDatabase getInstance() {
		return instance;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}
}
