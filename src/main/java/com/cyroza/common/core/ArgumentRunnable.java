/*
 * Runnable that captures one object when built and hands that same object to execute every time it
 * runs.
 */
package com.cyroza.common.core;

public abstract class ArgumentRunnable implements Runnable {
    private Object argument;

    public ArgumentRunnable(Object argument) {
        this.argument = argument;
    }

    @Override
    public void run() {
        execute(argument);
    }

    public abstract void execute(Object arg);
}
