package com.telriren;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A named task that runs itself on the ThreadPoolExecutor it is given.
 */
public interface ExecutableTask {
    String getName();

    String getOutput();

    boolean isAvailable();

    String getLabel();

    void execute(ThreadPoolExecutor threadPoolExecutor);
}
