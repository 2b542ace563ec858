/*
 * Empty class with no fields or methods.
 */
package org.calvanex.android.models;

public class Updates {}
