/*
 * Shows a knowledge-base board as a vertical, divided list with a search entry whose hint is
 * localized. onViewCreated wires the list and both search views, chooses the hint, and then
 * launches ObserveBoardState through ownerScope.launchWhenStarted. renderState switches the
 * loading indicator, list and error message for each board state. For loaded items it hands the
 * adapter a single page with no further pages to load.
 */
package com.belretec.messenger.support

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.map
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import se.mathem.mathem.R

internal class KnowledgeBaseBoardFragment : HostFragment(R.layout.dixa_elevio_board) {

    /**
     * Created lazily on first access without synchronization, so it must only be read from one
     * thread.
     */
    val viewModel: BoardViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        BoardViewModelProducer(this, BoardViewModelOwner(this))
    )
    val binding: ElevioBoardBinding by fragmentViewBinding(BoardBindingFactory())
    /**
     * Created once per fragment instance, so it outlives a recreated view and is reattached in
     * onViewCreated.
     */
    val adapter = BoardItemAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            recyclerViewBoardItem.apply {
                // Qualified so the fragment's adapter is assigned; an unqualified name here would
                // resolve to the RecyclerView's own adapter property.
                adapter = this@KnowledgeBaseBoardFragment.adapter
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false
                )
            }
            recyclerViewBoardItem.addItemDecoration(
                DividerItemDecoration(this@KnowledgeBaseBoardFragment.context, RecyclerView.VERTICAL)
            )
        }

        binding.apply {
            search.onClick(OpenSearchAction(this@KnowledgeBaseBoardFragment, 0))
            searchBar.apply {
                // With focus disabled, a tap goes to the click action instead of focusing the bar.
                isFocusable = false
                onClick(OpenSearchAction(this@KnowledgeBaseBoardFragment, 1))
            }
            // Throws ClassCastException if settings is any other implementation.
            val localeSettings = viewModel.settings as SettingsRepository
            val store = localeSettings.settingsStorage
            // saved placeholders per language, empty when missing or unreadable
            val placeholders: Map<String, String> = try {
                // Returns null when nothing was saved under this key, which leads to an empty map.
                val saved = store.prefs.getString("dixa_integrations_elevio_search_placeholder", null)
                if (saved != null) {
                    // A null parse result also becomes an empty map.
                    store.jsonParser.parse<Map<String, String>>(saved) ?: emptyMap()
                } else {
                    emptyMap()
                }
            } catch (e: Exception) {
                // Any read or parse failure is logged and treated as having no saved placeholders.
                Logger.log(Log.ERROR, "Dixa SDK could not parse saved elevio search placeholder", null, e)
                emptyMap()
            }
            // For example, saved entries only for "en" with "sv" selected give null here, so the
            // string resource hint is used.
            var placeholder = placeholders[localeSettings.selectedLanguage]
            // A blank saved value also falls back to the resource hint, so the bar never gets an
            // empty hint from this map.
            if (placeholder.isNullOrBlank()) {
                placeholder = store.getApplicationContext().getString(R.string.dixa_knowledge_base_search_hint)
            }
            searchBar.hint = placeholder
        }

        ownerScope.launchWhenStarted(ObserveBoardState(this, null))
    }

    /**
     * Returns the binding. Idle and unmatched states change nothing.
     */
    suspend fun renderState(state: BoardState) = binding.apply {
        when (state) {
            BoardStateIdle -> Unit
            // Only shows the indicator; the list and error views keep their current visibility.
            BoardStateLoading -> loadingIndicator.show()
            is BoardStateLoaded -> {
                recyclerViewBoardItem.show()
                // Prepend and append are marked NotLoading with end of pagination reached, so the
                // adapter treats this list as complete.
                val pageData = PagingData.from(
                    state.items,
                    LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))
                )
                // A fresh mutable flag, starting true, is created for each loaded state and shared
                // with the item transform.
                val isFirstItem = Ref.BooleanRef()
                isFirstItem.element = true
                adapter.submitData(
                    pageData.map(BoardItemTransform(isFirstItem, this@KnowledgeBaseBoardFragment, null))
                )
                loadingIndicator.hide()
            }
            is BoardStateError -> {
                // The error state hides both the list and the indicator before showing the
                // message.
                recyclerViewBoardItem.hide()
                loadingIndicator.hide()
                errorMessage.show()
            }
            else -> Unit
        }
    }
}
