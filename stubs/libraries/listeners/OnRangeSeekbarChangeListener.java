// Stands in for the range-change listener of Crystal Range Seekbar (not served by any registry
// reachable here), under the package and method name the search screen uses.
package listeners;

public interface OnRangeSeekbarChangeListener {
    void onRangeChanged(Number minValue, Number maxValue);
}
