/*
 * Turning off decor fitting lets the window draw under the status and navigation bars. The insets
 * listener on the content frame then pads that frame by the bars' sizes, so the views stay clear
 * of the bars.
 */
package co.prilevia.secco.commons;

import android.app.Activity;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class EdgeToEdgeUtils
{
    public static void beforeSetContentView(Activity activity)
    {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /**
     * Pads the content by the system bars, so nothing is drawn under them.
     */
    public static void afterSetContentView(Activity activity)
    {
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed, so views further down still receive them.
            return insets;
        });
    }
}
