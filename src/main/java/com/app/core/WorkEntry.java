package com.app.core;

import androidx.work.oO0o0Oo;

public class WorkEntry {
    public final oO0o0Oo workData;
    public final String name;

    public WorkEntry(String name, oO0o0Oo workData){
        this.name=name;
        this.workData=workData;
    }
}
