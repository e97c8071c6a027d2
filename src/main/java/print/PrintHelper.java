/*
 * Singleton for printing a screen: captureView renders a view, or the content inside a scroll
 * container, into a bitmap on a white background, and printBitmap hands that bitmap to the
 * androidx print helper. The two calls share no state, so a caller captures first and then prints
 * the returned bitmap.
 */
package print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Prints what a screen shows: captureView draws a view into a bitmap and printBitmap sends that
 * to the system print dialog.
 */
public class PrintHelper {

    private static final PrintHelper instance = new PrintHelper();

    private PrintHelper() {
    }

    public static PrintHelper getInstance() {
        return instance;
    }

    /**
     * Draws the view on white. For a scroll view its content is drawn whole, including the part
     * scrolled out of sight.
     */
    public Bitmap captureView(View view) {
        View content = view;
        // A scroll view's own size is only its visible window, so its first child, which holds the
        // full content, is drawn instead; an empty scroll view falls back to drawing itself.
        if ((view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView)
                && ((ViewGroup) view).getChildCount() > 0) {
            content = ((ViewGroup) view).getChildAt(0);
        }
        // Uses the laid-out size, so the view must already be measured; a width or height of 0
        // makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled before drawing so transparent parts of the view come out white on paper.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    /** Opens the print dialog for the bitmap, scaled to fit the page. */
    public void printBitmap(Activity activity, Bitmap bitmap) {
        androidx.print.PrintHelper printer = new androidx.print.PrintHelper(activity);
        // Fit mode scales the whole bitmap into the printable page, so nothing is cropped.
        printer.setScaleMode(androidx.print.PrintHelper.SCALE_MODE_FIT);
        printer.printBitmap("Anxiety Log report", bitmap);
    }
}
