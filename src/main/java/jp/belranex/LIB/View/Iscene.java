/*
 * Two setters for the scene's shift on each axis, with no getters.
 */
package jp.belranex.LIB.View;

/**
 * A scene whose whole picture can be shifted, in game units (the screen shake).
 */
public interface Iscene {
	void scrollx(float x);

	void scrolly(float y);
}
