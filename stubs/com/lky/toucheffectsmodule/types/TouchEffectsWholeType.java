package com.lky.toucheffectsmodule.types;

/**
 * Stand-in for the touch-effects library's effect types (how a view reacts when pressed).
 */
public enum TouchEffectsWholeType {
    SCALE,
    NONE
}
