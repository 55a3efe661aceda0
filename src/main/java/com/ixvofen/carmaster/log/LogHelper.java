/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvofen.carmaster.log;

public class LogHelper {
}
