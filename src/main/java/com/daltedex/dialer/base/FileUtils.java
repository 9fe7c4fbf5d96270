package com.daltedex.dialer.base;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * File reading helpers.
 */
public class FileUtils {

    /**
     * The text of the first element with that tag name in the XML file, or null when there is
     * none. Throws when the file cannot be read or parsed.
     */
    public static String getDataStringFromXml(File file, String tagName) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document document = builder.parse(file);
        NodeList nodes = document.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return null;
        }
        return nodes.item(0).getTextContent();
    }
}
