package com.garbeno.room.common.datastore

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Generic data store related to a feature.
 */
abstract class PrefsDataStoreAbstract(private val dataStore: DataStore<Preferences>) {
    abstract val logTag: String

    /**
     * Scope used to launch coroutines to perform transactions of async data store functions.
     */
    protected abstract val externalScope: CoroutineScope

    /**
     * Retrieves the saved entry of a given key from preferences, or the default value if the entry
     * has never been saved. Emits any future updates; an [IOException] while reading is logged and
     * treated as empty preferences.
     */
    protected fun <T> getValue(key: Preferences.Key<T>, defaultValue: T): Flow<T> {
        // Any write to the store re-emits data, so distinctUntilChanged below drops emissions
        // where this key's mapped value is unchanged, for example when other keys change.
        return dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    Log.e(logTag, "Failed to get preferences. Emitting empty pref for ${key.name}", exception)
                    // Emitting here means readers get defaults instead of an error, but the flow
                    // then completes, so later updates are not observed.
                    emit(emptyPreferences())
                } else {
                    // Only IOException is turned into defaults; anything else still fails the
                    // collector.
                    throw exception
                }
            }
            .map { it[key] ?: defaultValue }
            .distinctUntilChanged()
    }

    /**
     * Retrieves all the preferences entries, observing changes. An [IOException] while reading is
     * logged and treated as empty preferences.
     */
    protected fun getAll(): Flow<Map<Preferences.Key<*>, Any>> {
        return dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    Log.e(logTag, "Failed to get all preferences. Emitting empty prefs", exception)
                    // The collector sees an empty map once, and the flow then completes.
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }.map { it.asMap() }.distinctUntilChanged()
    }

    /**
     * Saves the given [value] for the [key] in preferences. This function is asynchronous, so it
     * can be called without coroutine scope.
     */
    protected fun <T> setValueAsync(key: Preferences.Key<T>, value: T) {
        // Returns no Job, so callers cannot await the write; a failure is only logged.
        externalScope.launch {
            setValue(key, value)
        }
    }

    /**
     * Saves the given [value] for the [key] in preferences. Returns false if writing failed with
     * an [IOException].
     */
    protected suspend fun <T> setValue(key: Preferences.Key<T>, value: T): Boolean {
        return try {
            // The edit is one atomic read-modify-write, and exceptions other than IOException
            // propagate to the caller.
            dataStore.edit { it[key] = value }
            true
        } catch (e: IOException) {
            Log.e(logTag, "Failed to update preference value for ${key.name}", e)
            false
        }
    }

    /**
     * Removes a preference entry for the given key. This function is asynchronous, so it can be
     * called without coroutine scope.
     */
    protected fun <T> removeValueAsync(key: Preferences.Key<T>): Job {
        // Runs in externalScope, so the removal is not cancelled when the calling scope ends.
        return externalScope.launch {
            removeValue(key)
        }
    }

    /**
     * Removes a preference entry for the given key.
     */
    protected suspend fun <T> removeValue(key: Preferences.Key<T>): Boolean {
        return try {
            dataStore.edit { it.remove(key) }
            true
        } catch (e: IOException) {
            Log.e(logTag, "Failed to remove preference ${key.name}", e)
            false
        }
    }

    /**
     * Clears the preferences file. This function is asynchronous, so it can be called without
     * coroutine scope.
     */
    fun clearAsync(): Job {
        return externalScope.launch {
            clear()
        }
    }

    /**
     * Clears the preferences file.
     */
    suspend fun clear(): Boolean {
        return try {
            // Removes every key in this store, not only keys this class defines.
            dataStore.edit { it.clear() }
            true
        } catch (e: IOException) {
            Log.e(logTag, "Failed to clear preferences", e)
            false
        }
    }
}
