// Stands in for com.smarteist:autoimageslider's IndicatorAnimationType (not served by any registry
// reachable here). The stand-in SliderView draws no indicator, so the type is only accepted.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
