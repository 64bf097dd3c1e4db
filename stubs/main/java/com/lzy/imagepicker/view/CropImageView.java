// Stand-in for the lzy imagepicker (not served): only the crop frame shapes are used.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE, CIRCLE }
}
