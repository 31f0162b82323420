/*
 * An empty event; MemoryFragment subscribes to it and refreshes its storage cards.
 */
package app.model2;

public class FileQueryStartEvent {
}
