/*
 * Carries a fixed snapshot of one process's identifiers, resource figures, scheduling values and
 * descriptive strings across a Parcel. writeToParcel writes the eighteen fields in a fixed
 * sequence, and the private constructor reads them back in that same sequence. CREATOR exposes
 * that constructor to Android's unmarshalling, so instances can only be built from a parcel.
 */
package com.aldenex.push.desktop.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进程信息类
 */
public class ProcessManager$ProcessInfo implements Parcelable {
    public final String processName;
    public final int pid;
    public final int uid;
    public final int parentPid;
    public final long cpuTime;
    public final long memoryBytes;
    public final int priority;
    public final int niceValue;
    public final int threadCount;
    public final int state;
    public final int flags;
    public final String packageName;
    public final String className;
    public final String userName;
    public final String commandLine;
    public final String label;
    public final long startTime;
    public final long uptime;

    /**
     * Reads must match writeToParcel field for field, in both order and type. Inserting a field in
     * one without the other shifts every later value.
     */
    private ProcessManager$ProcessInfo(Parcel in) {
        processName = in.readString();
        pid = in.readInt();
        uid = in.readInt();
        parentPid = in.readInt();
        cpuTime = in.readLong();
        memoryBytes = in.readLong();
        priority = in.readInt();
        niceValue = in.readInt();
        threadCount = in.readInt();
        state = in.readInt();
        flags = in.readInt();
        packageName = in.readString();
        className = in.readString();
        userName = in.readString();
        commandLine = in.readString();
        label = in.readString();
        startTime = in.readLong();
        uptime = in.readLong();
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeInt(parentPid);
        dest.writeLong(cpuTime);
        dest.writeLong(memoryBytes);
        dest.writeInt(priority);
        dest.writeInt(niceValue);
        dest.writeInt(threadCount);
        dest.writeInt(state);
        // The parameter flags shadows the field, so the this qualifier is needed to write the
        // field rather than the parcel write flags.
        dest.writeInt(this.flags);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(userName);
        dest.writeString(commandLine);
        dest.writeString(label);
        dest.writeLong(startTime);
        dest.writeLong(uptime);
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling.
     */
    public static final Parcelable.Creator<ProcessManager$ProcessInfo> CREATOR = new Parcelable.Creator<ProcessManager$ProcessInfo>() {
        @Override
        public ProcessManager$ProcessInfo createFromParcel(Parcel in) {
            return new ProcessManager$ProcessInfo(in);
        }

        @Override
        public ProcessManager$ProcessInfo[] newArray(int size) {
            return new ProcessManager$ProcessInfo[size];
        }
    };
}
