// Stands in for the image-cropper library, which can't be had here: only what the app calls.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
