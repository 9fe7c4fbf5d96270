package com.daltedex.library.mvp.model;

/**
 * Marker for the models of the MVP base classes.
 */
public interface IBaseModel {
}
