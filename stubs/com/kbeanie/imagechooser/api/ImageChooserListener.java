/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser), which no registry here
 * serves: a small working replacement with only the members the app calls.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
