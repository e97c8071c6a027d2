// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by the registry):
// base of the chart parts that can be switched on and off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
