package cyrovio.dev.ustawienia;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import fr.cyrovio.dev.callernamespeaker.R;

/**
 * Preference holding a SeekBar. The bar's value is stored as an int under the preference key,
 * where the service and the test screen read it with getInt; bar events are handed on to the
 * listener set by the settings screen.
 */
public class PasekRegulacjiDoPreferensow extends Preference implements SeekBar.OnSeekBarChangeListener {
    private SeekBar pasek;
    private int maxWartosc = 100;
    private int domyslnaWartosc;
    private SeekBar.OnSeekBarChangeListener sluchacz;

    public PasekRegulacjiDoPreferensow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.pasek_regulacji);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is only shown; it is not stored, so opening the screen changes nothing.
        domyslnaWartosc = a.getInt(index, 0);
        return domyslnaWartosc;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        pasek = (SeekBar) view.findViewById(R.id.pasekRegulacji);
        pasek.setMax(maxWartosc);
        pasek.setProgress(getPersistedInt(domyslnaWartosc));
        pasek.setOnSeekBarChangeListener(this);
    }

    public void setMax(int max) {
        maxWartosc = max;
        if (pasek != null) pasek.setMax(max);
    }

    /** Moves the bar only; the stored value changes when the user moves it. */
    public void setProgress(int postep) {
        if (pasek != null) pasek.setProgress(postep);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        sluchacz = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) persistInt(progress);
        if (sluchacz != null) sluchacz.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (sluchacz != null) sluchacz.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (sluchacz != null) sluchacz.onStopTrackingTouch(seekBar);
    }
}
