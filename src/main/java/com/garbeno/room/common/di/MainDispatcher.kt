/*
 * Qualifier selecting the Main dispatcher binding from CoroutineDispatcherModule.
 */
package com.garbeno.room.common.di

import javax.inject.Qualifier

@Qualifier
annotation class MainDispatcher
