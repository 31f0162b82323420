package app.model2;

/**
 * Event that SoftwareFragment subscribes to.
 */
public class EventMessage {
}
