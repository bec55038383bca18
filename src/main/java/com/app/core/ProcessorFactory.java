/*
 * Builds a ProcessorChain from whichever size, storage and permission checks report themselves
 * required for the config, added in that order; if none is required, the chain gets an empty list.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.List;

public class ProcessorFactory {
    public static ProcessorChain createProcessor(String type, Config2 config) {
        List<Check> checks = new ArrayList<>();

        if (SizeCheck.isRequired(config)) {
            checks.add(new SizeCheck(config));
        }
        if (StorageCheck.isRequired(config)) {
            checks.add(new StorageCheck());
        }
        if (PermissionCheck.isRequired(config)) {
            checks.add(new PermissionCheck());
        }

        return new ProcessorChain(checks);
    }
}
