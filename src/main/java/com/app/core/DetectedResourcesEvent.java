package com.app.core;

import com.drasavik.lib_parser.resources.bean.DetectedResource;
import com.drasavik.lib_parser.rob.RobBridge;

import java.util.ArrayList;

/**
 * Posted by the page's RobBridge with the media it found, so the resource dialog can list them.
 */
public class DetectedResourcesEvent {
    private final ArrayList<DetectedResource> resources;
    private final RobBridge robBridge;

    public DetectedResourcesEvent(ArrayList<DetectedResource> resources, RobBridge robBridge) {
        this.resources = resources;
        this.robBridge = robBridge;
    }

    public ArrayList<DetectedResource> getResources() {
        return resources;
    }

    public RobBridge getRobBridge() {
        return robBridge;
    }
}
