package com.cyroza.common.color;

/**
 * Common base class for color representations
 */
public abstract class AbstractColor {

}
