// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (QuadFlask colorpicker,
// JitPack only, not served here). The positive button of the picker dialog calls it.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
