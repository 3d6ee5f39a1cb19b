/*
 * Declares the start and stop calls shared by controller interfaces.
 */
package com.bramerel.editor.makeup.control;

public interface Lifecycle {
    void start();

    void stop();
}
