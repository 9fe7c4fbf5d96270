package com.daltedex.library.bean;

/**
 * A title bar button registered by a web page (literature://registerButton); a click runs action
 * as JavaScript.
 */
public class WebScriptButtonEntity {

    public String id;

    public String icon;

    public String title;

    public String action;
}
