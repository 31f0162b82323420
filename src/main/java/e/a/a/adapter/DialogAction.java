package e.a.a.adapter;

/**
 * The button of a {@link ProgressDialog} that was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
