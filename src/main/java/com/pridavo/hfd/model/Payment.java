package com.pridavo.hfd.model;

/**
 * No member is read: payment lists are only filled and size-checked.
 */
public class Payment {
}
