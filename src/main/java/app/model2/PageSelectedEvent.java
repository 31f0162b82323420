package app.model2;

/**
 * Posted when the backup list changed or its page was selected; the restore page reloads the list.
 */
public class PageSelectedEvent {
}
