package com.daltedex.smartdialer.websearch;

/**
 * The action a service menu runs after its link was clicked.
 */
public interface ServiceRequestAfterClickLink {
}
