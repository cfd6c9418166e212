package com.garbeno.drc.message

import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.garbeno.room.controller.core.message.MessageService
import kotlinx.coroutines.CoroutineScope

/**
 * Concrete [MessageService] provided by [com.garbeno.drc.di.AppModule].
 */
class MessageServiceImpl(
    prefsDataStoreImpl: PrefsDataStoreImpl,
    scope: CoroutineScope
) : MessageService(prefsDataStoreImpl, scope)
