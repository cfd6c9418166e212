// Stand-in for Firebase (not served by any registry): the entry object that the app's ktx calls
// hang on. It connects to no service.
package com.google.firebase.ktx

object Firebase
