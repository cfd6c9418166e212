/*
 * Builds the list a reaction picker shows: category headers followed by their reactions, with an
 * optional leading block of frequent reactions, plus one category tab per header. The init
 * coroutine loads all reactions from the repository, then rebuilds the list each time the
 * debounced search query changes. processReactions writes each header's position into
 * categoryIndices, which onReactionsListScrolled later reads to pick the highlighted tab. Results
 * reach the UI through StateFlows exposed as LiveData. The chosen skin tone is kept as an int in a
 * preferences DataStore and read back as LiveData.
 */
package com.garbeno.common.reactionpicker.presentation.viewmodel

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garbeno.common.R
import com.garbeno.common.reactionpicker.datastore.reactionsDataStore
import com.garbeno.common.reactionpicker.domain.model.CategoryHeaderViewItem
import com.garbeno.common.reactionpicker.domain.model.ReactionCategoryViewItem
import com.garbeno.common.reactionpicker.domain.model.ReactionPickerItem
import com.garbeno.common.reactionpicker.domain.model.ReactionPickerViewItem
import com.garbeno.common.reactionpicker.domain.model.ReactionViewItem
import com.garbeno.common.reactionpicker.repository.ReactionsRepository
import com.garbeno.common.stringFromResourcesByName
import java.util.Locale
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
class ReactionPickerViewModel(
    application: Application,
    frequentReactions: Array<String>,
    private val frequentReactionsLimit: Int,
    repository: ReactionsRepository
) : AndroidViewModel(application) {

    private val _filterQuery = MutableStateFlow("")
    private val _defaultReactions = mutableListOf<ReactionPickerItem>()
    /**
     * Memoizes lookups of frequent emojis in the default list by formattedEmoji, so repeated
     * rebuilds skip the linear search. Emojis with no match are not cached and are searched for
     * again on every rebuild.
     */
    private val cachedFrequentReactions = mutableMapOf<String, ReactionPickerItem>()

    private val _noResultsFound = MutableStateFlow(false)
    val noResultsFound: LiveData<Boolean> = _noResultsFound.asLiveData(viewModelScope.coroutineContext)

    private val _reactionPickerItems = MutableStateFlow<List<ReactionPickerViewItem>>(emptyList())
    val reactionPickerItems: LiveData<List<ReactionPickerViewItem>> =
        _reactionPickerItems.asLiveData(viewModelScope.coroutineContext)

    private val _categories = MutableStateFlow<List<ReactionCategoryViewItem>>(emptyList())
    val categories: LiveData<List<ReactionCategoryViewItem>> = _categories.asLiveData(viewModelScope.coroutineContext)

    /**
     * Stays -1 until the first list is built; each non-empty result then resets it to 0, the first
     * tab.
     */
    private val _selectedCategoryIndex = MutableStateFlow(-1)
    val selectedCategoryIndex: LiveData<Int> = _selectedCategoryIndex.asLiveData(viewModelScope.coroutineContext)

    /**
     * List positions of the headers, in the same order as the category tabs; cleared and refilled
     * by every processReactions call.
     */
    private val categoryIndices = mutableListOf<Int>()

    private val reactionsDataStore: DataStore<Preferences> by lazy {
        application.reactionsDataStore
    }

    private val reactionSkinToneKey = intPreferencesKey(PREFERENCE_REACTION_SKIN_TONE)
    /**
     * Emits 0 when no tone has been saved, and emits again whenever setReactionSkinToneNumber
     * writes a new value.
     */
    val reactionSkinToneNumber: LiveData<Int> = reactionsDataStore.data.map { prefs ->
        prefs[reactionSkinToneKey] ?: 0
    }.asLiveData(viewModelScope.coroutineContext)

    init {
        viewModelScope.launch {
            val allReactions = mutableListOf<ReactionPickerViewItem>()
            val categoryViewItems = mutableListOf<ReactionCategoryViewItem>()
            // Loads the full reaction list once; every later rebuild filters this in-memory copy
            // rather than calling the repository again.
            _defaultReactions.addAll(repository.getReactions(application))

            processReactions(
                allReactions = allReactions,
                categoryViewItems = categoryViewItems,
                frequentReactions = frequentReactions
            )

            // The StateFlow emits its current empty query first, so after the debounce the
            // collector builds the unfiltered list. Queries replaced within 200 ms are dropped,
            // and a StateFlow never re-emits a value equal to the current one.
            _filterQuery.debounce {
                SEARCH_DEBOUNCE
            }.collectLatest { filter ->
                val reactionsFiltered = mutableListOf<ReactionPickerViewItem>()
                val categoriesFiltered = mutableListOf<ReactionCategoryViewItem>()

                processReactions(
                    allReactions = reactionsFiltered,
                    categoryViewItems = categoriesFiltered,
                    frequentReactions = frequentReactions,
                    filter = filter
                )

                // A query that matches nothing only raises the flag; the list and tabs keep
                // showing the previous results.
                _noResultsFound.value = reactionsFiltered.isEmpty()
                if (reactionsFiltered.isNotEmpty()) {
                    _reactionPickerItems.value = reactionsFiltered
                    _categories.value = categoriesFiltered
                    _selectedCategoryIndex.value = 0
                }
            }

            _reactionPickerItems.value = allReactions
            _categories.value = categoryViewItems
            _selectedCategoryIndex.value = 0
        }
    }

    private fun processReactions(
        allReactions: MutableList<ReactionPickerViewItem>,
        categoryViewItems: MutableList<ReactionCategoryViewItem>,
        frequentReactions: Array<String>,
        filter: String = ""
    ) {
        categoryIndices.clear()

        // Running index into the flat list, where each category takes one header plus its
        // reactions. With 5 frequents, the frequent header sits at 0 and the next header at 6.
        var position = 0

        val frequents = frequentReactions
            .mapNotNull { emoji ->
                cachedFrequentReactions[emoji]
                    ?: _defaultReactions.firstOrNull {
                        it.formattedEmoji == emoji
                    }?.also { cachedFrequentReactions[emoji] = it }
            }
            .filter { it.keywords.any { it.contains(filter) } || filter.isEmpty() }
            .distinct()
            .take(frequentReactionsLimit)

        if (frequents.isNotEmpty()) {
            categoryIndices.add(position)
            val icon = getCategoryIcon(CATEGORY_FREQUENT)
            categoryViewItems.add(ReactionCategoryViewItem(icon = icon, index = position))
            position += frequents.size + 1

            allReactions.add(CategoryHeaderViewItem(getApplication<Application>().getString(R.string.ac_frequent))) // header
            allReactions.addAll(frequents.map { ReactionViewItem(it) })
        }

        val allReactionsFiltered = _defaultReactions.filter {
            it.keywords.any { it.contains(filter) } || filter.isEmpty()
        }

        val groups = allReactionsFiltered
            .groupBy { it.category }
            .filterNot { it.key == CATEGORY_MODIFIER || it.key == CATEGORY_REGIONAL }

        groups.flatMap { (category, emojis) ->
            val icon = getCategoryIcon(category)
            categoryViewItems.add(ReactionCategoryViewItem(icon = icon, index = position))
            categoryIndices.add(position)
            position += emojis.size + 1

            val name = category
            // Header text comes from a string resource named ac_ plus the category. When no such
            // resource exists, the category name is used with its first letter capitalized.
            val categoryName = getApplication<Application>().stringFromResourcesByName("ac_$name")
            listOf(CategoryHeaderViewItem(
                categoryName ?: name.capitalize(Locale.getDefault())
            )) + emojis.map { ReactionViewItem(it) }
        }.let {
            allReactions.addAll(it)
        }
    }

    fun onReactionsListScrolled(position: Int) {
        // Picks the category whose header comes before the first header after position. With
        // headers at [0, 6, 20], position 3 selects 0, position 6 or 7 selects 1, and a position
        // past 20 selects the last. An empty list yields -1.
        val nextIndex = categoryIndices.withIndex().firstOrNull {
            it.value > position
        }?.let { prevIndex ->
            if (prevIndex.index == 0) {
                0
            } else {
                prevIndex.index - 1
            }
        } ?: (categoryIndices.size - 1)

        _selectedCategoryIndex.value = nextIndex
    }

    fun filter(filterQuery: String) {
        _filterQuery.value = filterQuery
    }

    /**
     * Writes asynchronously in viewModelScope; the new value reaches the UI through
     * reactionSkinToneNumber, not through a return value.
     */
    fun setReactionSkinToneNumber(reactionSkinToneNumber: Int) {
        viewModelScope.launch {
            reactionsDataStore.edit { prefs ->
                prefs[reactionSkinToneKey] = reactionSkinToneNumber
            }
        }
    }

    @DrawableRes
    private fun getCategoryIcon(name: String): Int {
        // Any category not listed here falls back to the same icon as people.
        return when (name) {
            "people" -> R.drawable.ac_ic_reaction
            "food" -> R.drawable.ac_ic_food
            "nature" -> R.drawable.ac_ic_nature
            "activity" -> R.drawable.ac_ic_activity
            "objects" -> R.drawable.ac_ic_objects
            "flags" -> R.drawable.ac_ic_flags
            "symbols" -> R.drawable.ac_ic_symbols
            "travel" -> R.drawable.ac_ic_travel
            "frequent" -> R.drawable.ac_ic_frequent
            else -> R.drawable.ac_ic_reaction
        }
    }

    companion object {
        /**
         * Milliseconds the query must stay unchanged before the list is rebuilt.
         */
        private const val SEARCH_DEBOUNCE = 200L
        private const val CATEGORY_FREQUENT = "frequent"
        private const val CATEGORY_MODIFIER = "modifier"
        private const val CATEGORY_REGIONAL = "regional"
        private const val PREFERENCE_REACTION_SKIN_TONE = "preference_reaction_skin_tone"
    }
}
