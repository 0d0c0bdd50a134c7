// Stand-in for the Firebase KTX entry point (com.google.firebase:firebase-common-ktx), not served here:
// the receiver of the `Firebase.auth`, `Firebase.firestore`... extension properties.
package com.google.firebase.ktx

object Firebase
