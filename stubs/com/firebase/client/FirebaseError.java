// Replacement for Firebase's realtime database: the one process store never cancels a listener.
package com.firebase.client;

public class FirebaseError {
}
