// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by the registry):
// the drawing area handed to value formatters. No renderer is rebuilt, so it holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
