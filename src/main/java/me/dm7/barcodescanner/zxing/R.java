package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class attr {
        public static final int shouldScaleToFill = 2130772176;
    }
    public static final class color {
        public static final int viewfinder_border = 2131689642;
        public static final int viewfinder_laser = 2131689643;
        public static final int viewfinder_mask = 2131689644;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 2131492864;
        public static final int viewfinder_border_width = 2131492865;
    }
    public static final class styleable {
        public static final int[] BarcodeScannerView = { 0x7f0100d0 };
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
    }
}
