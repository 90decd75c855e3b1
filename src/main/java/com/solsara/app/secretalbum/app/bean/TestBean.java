/*
 * Empty class with no fields or methods.
 */
package com.solsara.app.secretalbum.app.bean;

public class TestBean {
}
