/*
 * Holds a status category's id, name and count through plain getters and setters. Unset ints stay
 * 0 and the name stays null.
 */
package com.sysatia.dpstatus.bean;

/**
 * One status category and the number of statuses counted for it.
 */
public class StatusCategoryItem {

    int id, total;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
