/*
 * Declares an empty class with no fields or methods.
 */
package com.renrebex.locus;

public class FragementTrackMap {

}
