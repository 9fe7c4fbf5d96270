// Stand-in for the maker's push library ("Lamech"): the plain answer of its registration call,
// whose body the app does not read.
package com.daltedex.lamech.common.model;

public class SimpleResponse {
}
