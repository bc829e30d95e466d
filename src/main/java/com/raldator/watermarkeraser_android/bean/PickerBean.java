/*
 * Carries a list of picked images as strings, converting it to and from a list of Uri, with an
 * extra interceptor field. android.net.Uri is not Serializable, which is why strings are stored.
 */
package com.raldator.watermarkeraser_android.bean;

import android.net.Uri;

import f.a.b.j1.a.d_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerBean implements Serializable {
    public List<String> pictures;
    public d_2 fileChooseInterceptor;
    /**
     * Builds a fresh list on each call by parsing every stored string. pictures must be non-null
     * first.
     */
    public ArrayList<Uri> getImageUri(){
        ArrayList<Uri> imageUri=new ArrayList<>();
        for (String image : pictures) {
            imageUri.add(Uri.parse(image));
        }
        return imageUri;
    }

    /**
     * Replaces pictures with a new list in the same order. Each entry stores uri.toString(), which
     * getImageUri parses back.
     */
    public void setImageUri(ArrayList<Uri> imageUri) {
        this.pictures= new ArrayList<>();
        for (Uri uri : imageUri) {
            pictures.add(uri.toString());
        }
    }
}
