package jp.belranex.LIB.CORE;

/**
 * The view a scene is booted and updated by.
 */
public interface FunctionalView {
}
