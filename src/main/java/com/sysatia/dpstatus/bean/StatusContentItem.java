/*
 * Holds one status: its category id, its own id, its text and a favourite flag. It is Serializable
 * so it can travel in an Intent. The category id has a setter but no getter.
 */
package com.sysatia.dpstatus.bean;

import java.io.Serializable;

/**
 * One status text; favourite is 1 when it is marked, else 0.
 */
public class StatusContentItem implements Serializable {

    int catId, statusId, favourite;
    String status;

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}
