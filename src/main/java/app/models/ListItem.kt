package app.models

/** An entry that the list screens show and hand to their click listener. */
interface ListItem
