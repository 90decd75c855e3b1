/*
 * Lets a screen set up its immersion bar and say whether it wants one.
 */
package com.ralvatix.frame.util.immersion;

public interface SimpleImmersionOwner {

    void initImmersionBar();

    boolean immersionBarEnabled();

}
