package app.model2;

/**
 * Stores start and end exactly as passed; no order between them is enforced.
 */
public class RangeHolder {
    public int start, end;

    public RangeHolder(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
