/*
 * Qualifier for the Default dispatcher, which also runs the app scope.
 */
package com.garbeno.room.common.di

import javax.inject.Qualifier

@Qualifier
annotation class DefaultDispatcher
