/*
 * Builds a dialog from a Builder whose settings are read only when the dialog's view is created,
 * so the dialog keeps a reference to the Builder instead of copying its values. onCreate inflates
 * the layout and sets the direction. It applies text, size, colour, typeface and alignment to the
 * title, content and buttons, and hides the negative button when no text was given for it. Both
 * buttons route to onClick, which closes the dialog before calling the ClickListener method that
 * matches the pressed button.
 */
package cyrovio.dev.custom.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.cyrovio.dev.callernamespeaker.R;

/**
 * A dialog with a title, a content text, a positive button and, when its text is given, a
 * negative one, styled as its Builder sets them. Each button closes the dialog and then calls the
 * ClickListener.
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * onCancelClick can only be reached when a negative text was set, since otherwise that button
     * is hidden and never gets this dialog as its listener.
     */
    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private final Builder builder;
    /**
     * Null until setClickListener is called; clicks then still close the dialog but report
     * nothing.
     */
    private ClickListener clickListener;

    /**
     * Reachable only through Builder.build(), so every dialog has a Builder holding the required
     * title and positive text.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /**
     * Read at click time, so the listener may be set before or after the dialog is shown.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View widok = getLayoutInflater().inflate(R.layout.customowy_dialog, null);
        // Set on the root so the texts and buttons inherit the direction; the default false gives
        // left-to-right.
        widok.setLayoutDirection(builder.rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        setContentView(widok);

        TextView tytul = (TextView) findViewById(R.id.dialogTytul);
        ustawTekst(tytul, builder.title, builder.titleTextSize, builder.titleColor);
        tytul.setGravity(builder.titleAlignment.gravity);
        // Content may be null when Builder.content was never called, in which case this view shows
        // no text.
        ustawTekst((TextView) findViewById(R.id.dialogTresc), builder.content, builder.contentTextSize, builder.contentColor);

        ((LinearLayout) findViewById(R.id.dialogPrzyciski)).setGravity(builder.buttonAlignment.gravity);
        Button przyciskTak = (Button) findViewById(R.id.dialogPrzyciskTak);
        ustawTekst(przyciskTak, builder.positiveText, builder.buttonTextSize, builder.positiveColor);
        przyciskTak.setOnClickListener(this);
        Button przyciskNie = (Button) findViewById(R.id.dialogPrzyciskNie);
        // GONE removes the button from layout, so the positive button alone follows the button
        // alignment.
        if (builder.negativeText == null) {
            przyciskNie.setVisibility(View.GONE);
        } else {
            ustawTekst(przyciskNie, builder.negativeText, builder.buttonTextSize, builder.negativeColor);
            przyciskNie.setOnClickListener(this);
        }
    }

    /**
     * Styling shared by all four text views. setTextSize(float) is read as scaled pixels, so the
     * title's default 22 means 22sp. A null typeface leaves the one from the layout.
     */
    private void ustawTekst(TextView widok, String tekst, float rozmiar, int kolor) {
        widok.setText(tekst);
        widok.setTextSize(rozmiar);
        widok.setTextColor(kolor);
        if (builder.typeface != null) widok.setTypeface(builder.typeface);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so either button closes the dialog even when no listener was set.
        dismiss();
        if (clickListener == null) return;
        // Any view other than the positive button counts as cancel; only the two buttons use this
        // listener.
        if (v.getId() == R.id.dialogPrzyciskTak) clickListener.onConfirmClick();
        else clickListener.onCancelClick();
    }

    /**
     * The constructor takes the required title and positive text. Every other setting has a
     * default below, and each setter returns the Builder for chaining, e.g. new Builder(ctx,
     * "Title", "OK").negativeText("No").build().
     */
    public static class Builder {
        private final Context context;
        private final String title;
        private final String positiveText;
        private String content;
        private String negativeText;
        /**
         * By default the buttons sit on the end side and the title on the start side, each mapped
         * to a Gravity through Alignment.gravity.
         */
        private Alignment buttonAlignment = Alignment.RIGHT;
        private Alignment titleAlignment = Alignment.LEFT;
        private Typeface typeface;
        private float titleTextSize = 22;
        private float contentTextSize = 16;
        private float buttonTextSize = 14;
        private int titleColor = Color.BLACK;
        private int contentColor = Color.DKGRAY;
        private int positiveColor = Color.BLUE;
        private int negativeColor = Color.RED;
        private boolean rightToLeft;

        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder buttonAlignment(Alignment buttonAlignment) {
            this.buttonAlignment = buttonAlignment;
            return this;
        }

        public Builder titleAlignment(Alignment titleAlignment) {
            this.titleAlignment = titleAlignment;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder titleTextSize(float titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder contentTextSize(float contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder buttonTextSize(float buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder positiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder negativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder rightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
            return this;
        }

        /**
         * Each call creates a new dialog around this same Builder. Because its fields are read in
         * onCreate, setters called after build but before the dialog is first shown still take
         * effect.
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
