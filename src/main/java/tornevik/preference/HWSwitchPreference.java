/*
 * Switch preference that inflates its own row layout with a switch widget in the widget frame and
 * keeps that switch in step with the stored checked state. onCreateView builds the row and blanks
 * the on and off labels; onBindView pushes the current state into the switch and then attaches a
 * listener. The listener asks callChangeListener first and either stores the new state or flips
 * the switch back.
 */
package tornevik.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lwc.folder.R;

public class HWSwitchPreference extends SwitchPreference {

    public HWSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HWSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One shared listener instance is reattached on every bind.
     */
    public final CheckedChangeListener listener = new CheckedChangeListener();

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        View widget = view.findViewById(R.id.switchWidget);
        // Only the switch looked up by R.id.switchWidget is synced; a missing or non-Checkable
        // widget is skipped.
        if (widget != null && widget instanceof Checkable) {
            // A recycled row may still carry another preference's listener.
            if (widget instanceof Switch) {
                ((Switch) widget).setOnCheckedChangeListener(null);
            }
            ((Checkable) widget).setChecked(isChecked());
            // The listener goes back on only after the state is set, so syncing the switch does
            // not route through callChangeListener.
            if (widget instanceof Switch) {
                ((Switch) widget).setOnCheckedChangeListener(listener);
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.hw_common_preference, parent, false);
        ViewGroup frame = (ViewGroup) layout.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            // The switch is added only when the layout has a widget_frame.
            inflater.inflate(R.layout.hw_common_preference_widget_switch, frame);
        }
        // Empty labels leave the switch without on or off text.
        setSwitchTextOn("");
        setSwitchTextOff("");
        return layout;
    }

    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A vetoed change restores the switch to its previous position and leaves the stored
            // value untouched.
            if (!HWSwitchPreference.this.callChangeListener(isChecked)) {
                // Listener didn't like it, change it back.
                buttonView.setChecked(!isChecked);
                return;
            }
            setChecked(isChecked);
        }
    }
}
