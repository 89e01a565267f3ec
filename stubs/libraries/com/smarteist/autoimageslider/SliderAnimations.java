// Stands in for com.smarteist:autoimageslider's SliderAnimations (not served by any registry
// reachable here). Only the plain slide the app asks for.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
