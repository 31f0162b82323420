// Stand-in for butterknife's Unbinder: what a X$$ViewBinder returns; unbinding does nothing unless it says so.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
    };

    default void unbind() {
    }
}
