/*
 * Builds the reaction picker's view model from the application, the recent reactions, the
 * frequent-reaction limit and a new ReactionsRepository made from the resource id.
 */
package com.garbeno.common.reactionpicker.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garbeno.common.reactionpicker.repository.ReactionsRepository

internal class ReactionPickerViewModelFactory(
    private val application: Application,
    private val allReactionsResourceId: Int,
    private val frequentReactionsLimit: Int,
    private val recentReactions: Array<String>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so every call builds a ReactionPickerViewModel with its own
        // new repository.
        return ReactionPickerViewModel(
            application,
            recentReactions,
            frequentReactionsLimit,
            ReactionsRepository(allReactionsResourceId)
        ) as T
    }
}
