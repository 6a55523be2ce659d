/*
 * Keeps only the line length, at least 1 so MessagePacket's division never divides by zero. a and
 * b are unused.
 */
package jp.belranex.LIB.CORE;

/**
 * How a text is cut into lines: retrule characters a line.
 */
public class MessageRule {
	final int _retrule;

	public MessageRule(int retrule, int a, int b) {
		_retrule = Math.max(1, retrule);
	}
}
