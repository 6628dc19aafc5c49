// Stand-in for com.flask.colorpicker.OnColorSelectedListener (QuadFlask colorpicker, JitPack only,
// not served here). Told the colour the user settles on in a ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
