/*
 * Scales dp by the display's density: 8 dp at density 2.0 gives 16 px.
 */
package unnamed;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Pixels for dp at the display's density.
     */
    public static float dpToPx(float dp, Resources resources) {
        return dp * resources.getDisplayMetrics().density;
    }
}
