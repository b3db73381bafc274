/*
 * Carries only a description, with no error code, unlike FastBle's BleException, which also has a
 * code.
 */
package com.clj.fastble.exception;

import java.io.Serializable;

/**
 * Stand-in for FastBle's BleException (com.clj.fastble).
 */
public class BleException implements Serializable {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
