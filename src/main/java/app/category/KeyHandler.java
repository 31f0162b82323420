package app.category;

import android.view.KeyEvent;

/**
 * Answers reflect the current state and may change between calls.
 */
public interface KeyHandler {
	
	/**
	 * Handle a key event. Returns true if the key was handled.
	 */
	boolean onKeyEvent(int keyCode, KeyEvent event);

	/**
	 * Returns whether back is handled in the current state.
	 */
	boolean isBackHandled();
}
