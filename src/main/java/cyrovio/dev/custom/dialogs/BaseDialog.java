package cyrovio.dev.custom.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * Base of the app's own dialogs: a plain Dialog with the alignments its builders take.
 */
public class BaseDialog extends Dialog {

    public enum Alignment {
        LEFT(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), RIGHT(Gravity.END);

        final int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;
        }
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
