package cyrovio.dev.ustawienia;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The volume bar (0 to 15): the same bar as PasekRegulacjiDoPreferensow, under its own type.
 */
public class PasekRegulacjiDoGlosnosci extends PasekRegulacjiDoPreferensow {

    public PasekRegulacjiDoGlosnosci(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
