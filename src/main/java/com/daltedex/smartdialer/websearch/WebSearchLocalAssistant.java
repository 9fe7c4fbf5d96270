package com.daltedex.smartdialer.websearch;

import com.daltedex.library.utils.SPUtil;
import com.daltedex.smartdialer.model.ModelManager;

import java.io.File;

/**
 * What the web pages read from the app: the auth token and the local page storage.
 */
public class WebSearchLocalAssistant {

    private static final String WEB_DIR = "websearch";

    /**
     * The auth token of this install, "" before activation.
     */
    public static String getAuthToken() {
        try {
            return SPUtil.Companion.getInst().getAuthToken();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A page-relative directory under the app's web storage folder.
     */
    public static String getAbsolutePath(String relativePath) {
        File root = new File(ModelManager.getContext().getFilesDir(), WEB_DIR);
        if (relativePath == null || relativePath.isEmpty()) {
            return root.getAbsolutePath();
        }
        return new File(root, relativePath).getAbsolutePath();
    }
}
