/*
 * Declares an abstract class with no members.
 */
package it.jaldator.utils;

public abstract class ScreenTransitions {
}
