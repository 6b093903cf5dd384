// Replacement for Firebase's realtime database: what a listener of a value hears.
package com.firebase.client;

public interface ValueEventListener {
	void onDataChange(DataSnapshot snapshot);
	void onCancelled(FirebaseError error);
}
