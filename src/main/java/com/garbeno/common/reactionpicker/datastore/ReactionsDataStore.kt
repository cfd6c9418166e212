/*
 * Declares a Context extension giving a preferences DataStore stored under the name "reactions".
 */
package com.garbeno.common.reactionpicker.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.reactionsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "reactions"
)
