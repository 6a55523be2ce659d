/*
 * An empty class with no fields or methods.
 */
package com.obvelia.pousser.storage;

public class PushRecord {
}
