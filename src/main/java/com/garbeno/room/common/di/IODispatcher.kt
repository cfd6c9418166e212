/*
 * Qualifier selecting the IO dispatcher binding from CoroutineDispatcherModule.
 */
package com.garbeno.room.common.di

import javax.inject.Qualifier

@Qualifier
annotation class IODispatcher
