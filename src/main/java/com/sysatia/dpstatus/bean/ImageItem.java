/*
 * Holds a picture's id and address. It is Serializable so a list of these can travel in an Intent
 * extra, and the id can be set but not read back.
 */
package com.sysatia.dpstatus.bean;

import java.io.Serializable;

/**
 * One picture from the server: its id (a category id for popular pictures) and its address.
 */
public class ImageItem implements Serializable {

    String id, image;

    public ImageItem() {
    }

    public ImageItem(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
