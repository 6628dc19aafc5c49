// Stand-in for com.flask.colorpicker.OnColorChangedListener (QuadFlask colorpicker, JitPack only,
// not served here). Told each colour the user moves to in a ColorPickerView.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
