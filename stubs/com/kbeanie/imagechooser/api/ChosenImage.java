/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser), which no registry here
 * serves: a small working replacement with only the members the app calls.
 */
package com.kbeanie.imagechooser.api;

/**
 * The files of a chosen image: the original, a thumbnail and a small thumbnail.
 */
public class ChosenImage {

    private final String filePathOriginal;
    private final String fileThumbnail;
    private final String fileThumbnailSmall;

    ChosenImage(String filePathOriginal, String fileThumbnail, String fileThumbnailSmall) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
        this.fileThumbnailSmall = fileThumbnailSmall;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public String getFileThumbnailSmall() {
        return fileThumbnailSmall;
    }
}
