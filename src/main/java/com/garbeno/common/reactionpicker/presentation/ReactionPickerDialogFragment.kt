/*
 * Shows a bottom sheet with a searchable grid of reactions grouped under category headers, plus a
 * row of category icons kept at the bottom edge of the visible sheet. Arguments written by
 * newInstance build a view model scoped to the host activity. That view model's LiveData drives
 * the grid, the icon row, the no-results state and the skin tone, while filter text and scroll
 * position go back into it. A picked reaction code is posted with setFragmentResult under
 * PICK_REACTION_REQUEST_CODE, and the view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.garbeno.common.reactionpicker.presentation

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.forEachIndexed
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.R
import com.garbeno.common.ViewUtil
import com.garbeno.common.adjustBackgroundDim
import com.garbeno.common.databinding.AcReactionPickerBinding
import com.garbeno.common.dipsSize
import com.garbeno.common.reactionpicker.presentation.adapter.ReactionPickerRecyclerViewAdapter
import com.garbeno.common.reactionpicker.presentation.viewmodel.ReactionPickerViewModel
import com.garbeno.common.reactionpicker.presentation.viewmodel.ReactionPickerViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReactionPickerDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: AcReactionPickerBinding? = null
    private val binding get() = _binding!!

    /**
     * Because the view model is scoped to the activity, this factory runs only when the activity
     * has no instance yet; later pickers in the same activity reuse the existing one and their
     * arguments are not read here. A missing frequent list becomes an empty array.
     */
    private val viewModel: ReactionPickerViewModel by activityViewModels {
        ReactionPickerViewModelFactory(
            requireActivity().application,
            requireArguments().getInt(ALL_REACTIONS_RES_ID),
            requireArguments().getInt(FREQUENT_REACTIONS_LIMIT),
            arguments?.getStringArray(FREQUENT_REACTIONS) ?: arrayOf()
        )
    }

    /**
     * Kept only as a plain field, not in the arguments, so a fragment recreated by the system has
     * it null.
     */
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AcReactionPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = binding.container
        // These casts require the container's parent to be the bottom sheet view inside a
        // CoordinatorLayout with a BottomSheetBehavior; any other layout throws
        // ClassCastException.
        val containerParent = container.parent as View
        val parentParams = containerParent.layoutParams as CoordinatorLayout.LayoutParams
        val bottomSheetBehavior = parentParams.behavior as BottomSheetBehavior<View>
        val reactionCategoryContainer = binding.reactionCategoryContainer

        // The adapter gets a callback that dismisses the dialog and the single-choice flag, which
        // defaults to true. It also gets one that posts the picked code to the parent fragment
        // manager, and one that passes a chosen skin tone to the view model.
        val adapter =
            ReactionPickerRecyclerViewAdapter(
                requireContext(),
                { dismiss() },
                requireArguments().getBoolean(SINGLE_CHOICE, true),
                { reactionCode ->
                    parentFragmentManager.setFragmentResult(
                        PICK_REACTION_REQUEST_CODE,
                        bundleOf(REACTION_CODE_RESULT to reactionCode)
                    )
                },
                { viewModel.setReactionSkinToneNumber(it) }
            )

        binding.reactionList.also { recyclerView ->

            val layoutManager =
                GridLayoutManager(requireContext(), REACTIONS_IN_A_ROW).apply {
                    // A header takes all 7 columns, so each category starts on a new row, and a
                    // reaction takes one cell. For example, a header at position 0 fills row one
                    // and positions 1 to 7 fill row two. The adapter is looked up on each call
                    // rather than captured.
                    spanSizeLookup =
                        object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int) =
                                if ((recyclerView.adapter as? ReactionPickerRecyclerViewAdapter)?.isHeader(
                                        position
                                    ) == true
                                ) {
                                    REACTIONS_IN_A_ROW
                                } else {
                                    1
                                }
                        }
                }

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reports the first fully visible item position to the view model.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // The method returns -1 when no item is fully visible, as during a fast fling
                    // across a tall header, and that value is skipped.
                    if (position >= 0) {
                        viewModel.onReactionsListScrolled(position)
                    }
                }
            })
        }

        // Starts with an unfiltered list; the observer below still receives the latest value when
        // it attaches.
        viewModel.filter("")
        viewModel.reactionPickerItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            // An empty list is treated as still loading: the spinner shows and the filter field is
            // hidden. Once there are items, the sheet is allowed to grow to full height.
            binding.progressBar.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
            binding.reactionFilter.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            if (it.isNotEmpty()) {
                containerParent.layoutParams =
                    containerParent.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
            // Posted so it runs after layout, when heights are measured, and it uses the same
            // formula as onSlide. For example, a sheet height of 1200, a top of 500 and a bar
            // height of 100 give a visible part of 700 and a translation of 600.
            container.post {
                reactionCategoryContainer.translationY =
                    (containerParent.height - containerParent.top - reactionCategoryContainer.height).toFloat()
            }
        }

        // With no results, both the grid and the category row are hidden so only the message
        // remains.
        viewModel.noResultsFound.observe(viewLifecycleOwner) { noResults ->
            binding.noResultsFound.isVisible = noResults
            binding.reactionList.isGone = noResults
            binding.reactionCategoryContainer.isGone = noResults
        }

        // The icon row is rebuilt on every emission, and removeAllViews keeps icons from piling
        // up. A click scrolls the grid so the category's adapter position sits at the start edge,
        // shifted by CATEGORY_HEADER_OFFSET pixels.
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            binding.reactionCategoryList.removeAllViews()

            categories.forEach { category ->
                binding.reactionCategoryList.addView(
                    ImageView(binding.reactionCategoryList.context).apply {
                        setImageResource(category.icon)
                        setOnClickListener {
                            val layoutManager =
                                binding.reactionList.layoutManager as? GridLayoutManager
                            layoutManager?.scrollToPositionWithOffset(
                                category.index,
                                CATEGORY_HEADER_OFFSET
                            )
                        }
                        setBackgroundResource(R.drawable.ac_reaction_category_icon_bg_selector)
                    },
                    LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = requireContext().dipsSize(8f).toInt()
                    }
                )
            }

            // Selection resets to the first icon after each rebuild, and later changes come from
            // selectedCategoryIndex.
            selectedCategory(0)

            // Bottom padding equal to the bar height lets the last rows scroll clear of the bar
            // that overlays the grid. It is posted so the height is measured, and it is skipped
            // when there are no icons.
            if (binding.reactionCategoryList.childCount != 0) {
                with(binding) {
                    reactionCategoryContainer.post {
                        reactionList.setPadding(
                            reactionList.paddingStart,
                            reactionList.paddingTop,
                            reactionList.paddingRight,
                            reactionCategoryContainer.height
                        )
                    }
                }
            }
        }

        viewModel.selectedCategoryIndex.observe(viewLifecycleOwner) { selectedCategoryIndex ->
            selectedCategory(selectedCategoryIndex)
        }

        viewModel.reactionSkinToneNumber.observe(viewLifecycleOwner) {
            adapter.skinToneIndex = it
        }

        // Every keystroke sends the whole current text to the view model to filter again.
        binding.reactionFilter.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Focusing the search field fully expands the sheet so the results stay visible above the
        // keyboard.
        binding.reactionFilter.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Both branches return false, so the action is never consumed and the editor's default
        // handling still runs after focus is cleared on Done.
        binding.reactionFilter.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.reactionFilter.editText?.clearFocus()
                false
            } else {
                false
            }
        }

        // In landscape the sheet opens expanded instead of at peek height.
        if (isLandscapeOrientation()) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The default of -1 equals BottomSheetBehavior.PEEK_HEIGHT_AUTO.
        bottomSheetBehavior.peekHeight = requireArguments().getInt(PEEK_HEIGHT, -1)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the keyboard and clearing focus on collapse means the next tap on the
                // field refocuses it, and the focus listener expands the sheet again.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ViewUtil.closeKeyboard(requireActivity(), binding.reactionFilter.editText)
                    binding.reactionFilter.editText?.clearFocus()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Keeps the category bar at the bottom edge of the visible part of the sheet.
                val visibleHeight = bottomSheet.height - bottomSheet.top
                reactionCategoryContainer.translationY =
                    (visibleHeight - reactionCategoryContainer.height).toFloat()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework has handled the dismissal; nothing happens when no callback was
        // set.
        onDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Called after super.onStart(), by which point the dialog has been shown.
        adjustBackgroundDim()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not hold views past the view's lifetime.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Selects only the icon at the given index; an out-of-range index leaves every icon
     * unselected.
     */
    private fun selectedCategory(selectedCategoryIndex: Int) {
        binding.reactionCategoryList.forEachIndexed { index, view ->
            view.isSelected = index == selectedCategoryIndex
        }
    }

    private fun isLandscapeOrientation(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    companion object {
        private const val ALL_REACTIONS_RES_ID = "ALL_REACTIONS_RES_ID"
        /**
         * This key has the same string value as REACTION_CODE_RESULT below. One is used in the
         * arguments bundle and the other in the result bundle, so the two never meet.
         */
        private const val FREQUENT_REACTIONS = "REACTION_CODE_RESULT"
        private const val FREQUENT_REACTIONS_LIMIT = "FREQUENT_REACTIONS_LIMIT"
        private const val SINGLE_CHOICE = "SINGLE_CHOICE"
        private const val PEEK_HEIGHT = "PEEK_HEIGHT"

        private const val REACTIONS_IN_A_ROW = 7

        /**
         * Measured in pixels and passed to scrollToPositionWithOffset; a negative offset places
         * the header that many pixels past the start edge.
         */
        private const val CATEGORY_HEADER_OFFSET = -20

        const val PICK_REACTION_REQUEST_CODE = "PICK_REACTION_REQUEST_CODE"
        const val REACTION_CODE_RESULT = FREQUENT_REACTIONS

        /**
         * A null frequentReactions is stored as null and read back as an empty array. The other
         * defaults match the fallbacks read in this class, except the reactions resource id, which
         * has no fallback beyond getInt's 0.
         */
        fun newInstance(
            allReactionsResourceId: Int,
            frequentReactions: List<String>? = null,
            frequentReactionsLimit: Int = 14,
            singleChoice: Boolean = true,
            peekHeight: Int = -1
        ): ReactionPickerDialogFragment {
            return ReactionPickerDialogFragment().apply {
                arguments = bundleOf(
                    ALL_REACTIONS_RES_ID to allReactionsResourceId,
                    FREQUENT_REACTIONS to frequentReactions?.toTypedArray(),
                    FREQUENT_REACTIONS_LIMIT to frequentReactionsLimit,
                    SINGLE_CHOICE to singleChoice,
                    PEEK_HEIGHT to peekHeight
                )
            }
        }
    }
}
