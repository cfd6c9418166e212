/*
 * Persists the current photo's file path and URI as two string entries in the preferences
 * DataStore named "composer", through suspend extension functions on Context. Each getter reads
 * the first emitted snapshot and returns null if the key is absent.
 */
package com.garbeno.common.composer

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.first

// Initialize DataStore
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "composer")

// Define keys
private val CURRENT_PHOTO_PATH = stringPreferencesKey("currentPhotoPath")
private val CURRENT_PHOTO_URI = stringPreferencesKey("currentPhotoUri")

// Define functions to call from outside
suspend fun Context.getCurrentPhotoPath() = dataStore.data.first()[CURRENT_PHOTO_PATH]

/**
 * Passing null removes the key instead of storing a value, so a later getCurrentPhotoPath returns
 * null.
 */
suspend fun Context.setCurrentPhotoPath(path: String?) =
    dataStore.edit { prefs ->
        if (path != null)
            prefs[CURRENT_PHOTO_PATH] = path
        else
            prefs.remove(CURRENT_PHOTO_PATH)
    }

suspend fun Context.getCurrentPhotoUri() = dataStore.data.first()[CURRENT_PHOTO_URI]

/**
 * Follows the same rule as the path setter: null removes the key.
 */
suspend fun Context.setCurrentPhotoUri(uri: String?) =
    dataStore.edit { prefs ->
        if (uri != null)
            prefs[CURRENT_PHOTO_URI] = uri
        else
            prefs.remove(CURRENT_PHOTO_URI)
    }
