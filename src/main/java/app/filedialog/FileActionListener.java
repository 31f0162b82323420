package app.filedialog;

/**
 * Callback pair around one file action: onStart runs before the work, onFinish after it.
 */
public interface FileActionListener {
	/**
	 * called when action begins
	 */
	void onStart();
	/**
	 * called when action finishes
	 */
	void onFinish();
}
