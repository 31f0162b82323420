/*
 * Declares four constants, NONE, WIFI, MOBILE and OTHER, in that ordinal order.
 */
package app.filedialog;

public enum NetworkType {
	NONE, WIFI, MOBILE, OTHER,
}
