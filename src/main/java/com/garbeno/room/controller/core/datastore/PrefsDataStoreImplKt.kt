@file:JvmName("PrefsDataStoreImplKt")

package com.garbeno.room.controller.core.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * This name fixes the backing file. Changing it starts from an empty store.
 */
private const val PREFS_DATASTORE = "prefs_datastore"

/**
 * Keep this single delegate, because opening a second DataStore on the same file in one process is
 * not supported.
 */
val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = PREFS_DATASTORE
)
