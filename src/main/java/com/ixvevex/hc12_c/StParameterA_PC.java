/*
 * Declares a public class with no fields or methods.
 */
package com.ixvevex.hc12_c;

public class StParameterA_PC
{
}
