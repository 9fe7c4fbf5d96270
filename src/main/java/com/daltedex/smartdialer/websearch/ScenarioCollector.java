package com.daltedex.smartdialer.websearch;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage of the web pages: custom events and the nodes (pages) visited.
 */
public class ScenarioCollector {

    private static final String PATH_WEB_NODE = "path_web_node";

    public static void customEvent(String event) {
        StatRecorder.recordCustomEvent(event);
    }

    public static void addWebNode(Map<String, Object> node) {
        StatRecorder.record(PATH_WEB_NODE, new HashMap<>(node));
    }
}
