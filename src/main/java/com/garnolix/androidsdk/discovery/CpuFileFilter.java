package com.garnolix.androidsdk.discovery;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of the sysfs cpu directory: "cpu" followed by digits only, so
 * entries such as "cpufreq" or "cpuidle" are left out.
 */
class CpuFileFilter implements FileFilter {
    final TracerouteTask task;

    CpuFileFilter(TracerouteTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File pathname) {
        // Pattern.matches needs the whole name to match, so "cpu0" and "cpu12" pass while "cpu0a"
        // does not.
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
