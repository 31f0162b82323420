/*
 * Pairs a storage volume's total and free amounts; the no-arg constructor leaves both at zero
 * until they are assigned.
 */
package app.model3;

public class SdCardInfo {
    public long total;
    public long free;

    public SdCardInfo(long total, long free) {
        this.total = total;
        this.free = free;
    }

    public SdCardInfo() {
    }

    @Override
    public String toString() {
        return "SDCardInfo{" +
                "total=" + total +
                ", free=" + free +
                '}';
    }
}
