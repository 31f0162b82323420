package app.model2;

/**
 * Posted when a file scan has finished and the file lists are refreshed; it carries no state.
 */
public class ScanFinishedEvent {
}
