/*
 * Renders a chat message with a list of menu options and reports the option the user picks through
 * onSelect. bindViews fills the message card, or hides it when the message has neither text nor
 * title, and then calls renderMenuState. renderMenuState turns the current ChatMenuState into
 * MenuOptionItem rows for the shared menuAdapter. partialBind reruns renderMenuState when a
 * content-change payload carries a new state. Only the selectable state wires a click handler, so
 * every other state shows options that cannot be picked.
 */
package com.belretec.messenger.support

import android.view.View
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import se.mathem.mathem.R

class ChatMenuItem(
    message: ChatMenuMessage,
    private val organizationName: String,
    private val onSelect: (MenuSelection) -> Unit,
) : BindableChatItem<ChatMenuMessage, DixaItemChatMenuBinding>(message) {

    private val menuAdapter = MenuOptionsAdapter()
    /**
     * Fixed at construction: a non-persistent message is dismissible. renderMenuState passes this
     * to each option and uses it to choose a column layout.
     */
    private val isDismissible: Boolean = !message.isPersistent
    override val selectHandler = DixaItemChatMenuBinding::bind

    override fun getLayoutId() = R.layout.dixa_item_chat_menu

    /**
     * Other payloads, or a content change whose data is not a ChatMenuState, leave the menu as it
     * was.
     */
    override fun partialBind(view: View, payload: Any) {
        super.partialBind(view, payload)
        if (payload is ContentChangedPayload) {
            if (payload.data is ChatMenuState) {
                renderMenuState(payload.data)
            }
        }
    }

    /**
     * The row layout manager set here is replaced by the one renderMenuState installs at the end
     * of both paths below.
     */
    override fun bindViews(binding: DixaItemChatMenuBinding) {
        val manager = FlexboxLayoutManager(
            binding.root.context,
            FlexDirection.ROW,
        )
        // Inlined flexbox setting: changes the value only when it differs
        if (manager.r != 1) {
            manager.r = 1
            manager.s0()
        }
        manager.b1(1)
        binding.menuContainer.layoutManager = manager
        // With neither text nor a title, only the menu is shown. The card, timestamp and photo are
        // hidden, and binding stops once the menu is rendered.
        if (message.text.isEmpty() && message.title.isNullOrEmpty()) {
            binding.cardViewMessage.isVisible = false
            binding.textViewTimeStamp.isVisible = false
            binding.imageViewSystemPhoto.isVisible = false

            renderMenuState(message.menuState)
            return
        }

        // Set visible again because a recycled view may still carry the hidden state from the
        // empty-message path above.
        binding.cardViewMessage.isVisible = true
        binding.textViewTimeStamp.isVisible = true
        val title = message.title
        // A null or empty title hides the title view, so a recycled view shows no stale title.
        if (!title.isNullOrEmpty()) {
            binding.textViewTitle.show()
            binding.textViewTitle.setHtml(message.title.orEmpty(), "text/html")
        } else {
            binding.textViewTitle.isVisible = false
        }
        binding.textViewMessage.setHtml(message.text, "text/html")
        binding.textViewMessage.isVisible = (message.text.isNotEmpty())
        binding.imageViewSystemPhoto.reset()
        binding.imageViewSystemPhoto.showAgent(
            10,
            organizationName,
            message.photoUrl,
            message.isSystem,
        )

        renderMenuState(message.menuState)
    }

    private fun onOptionSelect(optionId: String) {
        onSelect(MenuSelection(optionId))
    }

    /**
     * Does nothing while no view binding is present. Each call rebuilds the item list from
     * message.options, submits it, and installs a new layout manager.
     */
    internal fun renderMenuState(state: ChatMenuState) {
        (viewBinding as DixaItemChatMenuBinding?)?.apply {
            val itemList = when (state) {
                is SelectableMenuState -> message.options.map {
                    MenuOptionItem(option = it, onClick = ::onOptionSelect, isDismissible = isDismissible)
                }

                is DisabledMenuState -> message.options.map {
                    MenuOptionItem(option = it, onClick = null, isDismissible = isDismissible)
                }

                is SelectedMenuState -> {
                    // Shows only the first option whose id matches. An unknown id is logged and
                    // leaves the menu empty.
                    val option = message.options.firstOrNull {
                        it.id == state.optionId
                    }
                    if (option != null) {
                        option.toSelectedOption().let { selectedOption ->
                            listOf(
                                MenuOptionItem(option = selectedOption, onClick = null, isDismissible = isDismissible),
                            )
                        }
                    } else {
                        logMessage(6, "Menu option with id ${state.optionId} not found for $state", null, null)
                        emptyList()
                    }
                }

                is LoadingMenuState -> {
                    // Loading options have no click handler, so they report no further selection.
                    message.options.map {
                        it.toLoadingOption().let { loadingOption ->
                            MenuOptionItem(option = loadingOption, onClick = null, isDismissible = isDismissible)
                        }
                    }
                }

                is TerminalFailureMenuState -> {
                    logMessage(6, "ChatMenu received TerminalFailure state", null, null)
                    message.options.map {
                        MenuOptionItem(option = it, onClick = null, isDismissible = isDismissible)
                    }
                }
            }

            menuAdapter.submitList(itemList)
            // Example: a persistent message gives isDismissible false, so its options flow in a
            // row. A non-persistent message stacks them in a column.
            val direction = if (isDismissible) FlexDirection.COLUMN else FlexDirection.ROW
            val manager = FlexboxLayoutManager(
                root.context,
                direction,
            )
            // Inlined flexbox setting: changes the value only when it differs
            if (manager.r != 1) {
                manager.r = 1
                manager.s0()
            }
            manager.b1(1)
            menuContainer.adapter = menuAdapter
            menuContainer.layoutManager = manager
        }
    }
}
