/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.garnolix.networkanalyzer.di;

class Placeholder {
}
