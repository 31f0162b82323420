package app.model2;

/**
 * Declares no fields or methods, so every instance carries no state.
 */
public class BlankModel {
}
