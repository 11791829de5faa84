/*
 * Declares a public data class with no fields or methods of its own.
 */
package com.game.data;

public class Coordinate {
}
