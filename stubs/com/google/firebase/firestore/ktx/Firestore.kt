// Stand-in for the Cloud Firestore KTX property (com.google.firebase:firebase-firestore-ktx), not
// served here: Firebase.firestore is the Firestore stand-in's instance.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
