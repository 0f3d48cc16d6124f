package com.garnolix.networkanalyzer.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the layout resource of a fragment
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FragmentLayout {

    /**
     * @return The layout id to bind on this class
     */
    int id();

}
