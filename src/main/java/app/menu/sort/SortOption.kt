package app.menu.sort

import app.dialogs.types.SortOrder

/** One choice of a sort dialog; picking it runs [onSelected]. */
class SortOption(
    val text: String,
    @JvmField var selected: Boolean,
    val order: SortOrder,
    val onSelected: (SortOption) -> Any?
)
