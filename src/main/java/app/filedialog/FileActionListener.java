package app.filedialog;

/**
 * Callback pair around one file action: onActionStart runs before the work, onActionFinish after
 * it. The names differ from Activity.onStart so that an implementing activity keeps its lifecycle.
 */
public interface FileActionListener {
	/**
	 * called when action begins
	 */
	void onActionStart();
	/**
	 * called when action finishes
	 */
	void onActionFinish();
}
