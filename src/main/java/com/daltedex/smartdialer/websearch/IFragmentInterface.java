package com.daltedex.smartdialer.websearch;

/**
 * A host screen hands its fragments an interface object through this.
 */
public interface IFragmentInterface {
    Object getFragmentInterface();
}
