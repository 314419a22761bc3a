/*
 * Declares one method, transform, mapping an Object to an Object, on top of Function7.
 */
package com.raltatia;

public interface Transformer extends Function7 {
    Object transform(Object input);
}
