package app.dialogs.types

/** What a SortDialog lists: sort options, or the queue, whose songs can be dragged to new places. */
enum class ListType { SORT_LIST, QUEUE_LIST }
