/*
 * Immutable value pairing a line limit with a minimum hidden-line count; equals, hashCode and
 * toString all derive from exactly these two ints.
 */
package app.display;

public final class TextLayoutParams {
    
    public final int maxLines;
    public final int minHiddenLines;
    
    public TextLayoutParams(int maxLines, int minHiddenLines) {
        this.maxLines = maxLines;
        this.minHiddenLines = minHiddenLines;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams that = (TextLayoutParams) o;
        // Both fields must match; subclass instances pass the instanceof check.
        if (this.maxLines != that.maxLines) {
            return false;
        }
        return minHiddenLines == that.minHiddenLines;
    }
    
    @Override
    public final int hashCode() {
        // Same pair always gives same hash, e.g. maxLines 3 and minHiddenLines 1 give 94; overflow
        // wraps silently.
        return maxLines * 31 + minHiddenLines;
    }
    
    @Override
    public final String toString() {
        return "Params(maxLines=" + maxLines + ", minHiddenLines=" + minHiddenLines + ')';
    }
}
