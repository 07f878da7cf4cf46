/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.pridavo.hfd.model;

public class RedPaper {
}
