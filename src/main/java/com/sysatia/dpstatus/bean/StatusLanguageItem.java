/*
 * Holds one language's id, name, total and the names of its two tables, all as strings fixed in
 * the constructor. The total is kept as text, so callers must parse it before doing arithmetic.
 */
package com.sysatia.dpstatus.bean;

/**
 * One status language with the names of its category and status tables.
 */
public class StatusLanguageItem {

    String id, language, total, tableName, statusTableName;

    public StatusLanguageItem(String id, String language, String total, String tableName, String statusTableName) {
        this.id = id;
        this.language = language;
        this.total = total;
        this.tableName = tableName;
        this.statusTableName = statusTableName;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getTotal() {
        return total;
    }

    public String getTableName() {
        return tableName;
    }

    public String getStatusTableName() {
        return statusTableName;
    }
}
