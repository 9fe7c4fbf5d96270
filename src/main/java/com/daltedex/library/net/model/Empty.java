package com.daltedex.library.net.model;

/**
 * The "result" of a reply that carries no data.
 */
public class Empty {
}
