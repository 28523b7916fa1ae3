/*
 * Declares an empty class with no fields or methods.
 */
package com.garridor.bna.Async;

public class ShowWallAdAsync {
}
