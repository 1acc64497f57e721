/*
 * Plain colour ints, read by SortDialog.show when a style is given.
 */
package app.dialogs.style

/** The colours of a SortDialog: its title, its accent and its background. */
class DialogStyle {
    var titleColor = 0
    var accentColor = 0
    var primaryColor = 0
}
