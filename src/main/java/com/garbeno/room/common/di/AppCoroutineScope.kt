/*
 * Qualifier telling Hilt to inject the singleton app-wide CoroutineScope.
 */
package com.garbeno.room.common.di

import javax.inject.Qualifier

@Qualifier
annotation class AppCoroutineScope
