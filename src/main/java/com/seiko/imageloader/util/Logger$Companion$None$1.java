/*
 * Logger implementation that declares no members of its own.
 */
package com.seiko.imageloader.util;

final public class Logger$Companion$None$1 implements Logger {
}
