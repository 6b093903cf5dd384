// Replacement for Firebase's realtime database: the process store's value at a path.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class DatabaseReference extends Firebase {

	DatabaseReference(String path) {
		super(path);
	}
}
