/*
 * Draws one board category row: the name is indented by indent, and is bold with a minus icon when
 * expanded or regular with a plus icon when collapsed. Tapping the row passes the category name to
 * onClick.
 */
package com.belretec.messenger.support

import androidx.viewbinding.ViewBinding
import se.mathem.mathem.R

class BoardCategoryItem(
    category: BoardCategory,
    private val onClick: (String) -> Unit,
    private val indent: Int
) : BaseViewItem<BoardCategory>(category) {
    override val defaultHandler = BoardItemDefaults.defaultHandler
    override val layoutId: Int
        get() = R.layout.dixa_board_item

    override fun bind(binding: ViewBinding) = with(binding as BoardItemBinding) {
        title.run {
            text = model.name
            typeface = if (model.expanded) Typefaces.bold else Typefaces.regular
            applyIndent(indent)
        }
        icon.setImageResource(if (model.expanded) R.drawable.ic_dixa_minus else R.drawable.ic_dixa_plus)
        root.setClickListener { onClick(model.name) }
    }
}
