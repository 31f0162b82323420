package app.model2;

/**
 * Posted each time the home screen resumes; it carries no state.
 */
public class MainResumedEvent {
}
