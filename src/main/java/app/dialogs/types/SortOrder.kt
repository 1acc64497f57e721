/*
 * The order a SortOption stands for; DEFAULT is its only value.
 */
package app.dialogs.types

enum class SortOrder { DEFAULT }
