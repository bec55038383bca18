/*
 * Pairs a name with androidx.work Data; both fields final, set at construction.
 */
package com.app.core;

import androidx.work.Data;

public class WorkEntry {
    public final Data workData;
    public final String name;

    public WorkEntry(String name, Data workData){
        this.name=name;
        this.workData=workData;
    }
}
