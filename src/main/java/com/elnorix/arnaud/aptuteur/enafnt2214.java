/*
 * Declares an empty public class with no fields or methods.
 */
package com.elnorix.arnaud.aptuteur;

public class enafnt2214 {
}
