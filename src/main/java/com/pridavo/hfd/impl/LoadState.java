/*
 * Three named load states, with no fields or behavior of their own.
 */
package com.pridavo.hfd.impl;

public enum LoadState {
    STATE_LOADING, STATE_FINISH, STATE_NULL
}
