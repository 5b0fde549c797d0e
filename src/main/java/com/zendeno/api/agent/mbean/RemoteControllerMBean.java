package com.zendeno.api.agent.mbean;

/**
 * <p>Represents an MBean interface for the profiling controller.</p>
 */
public interface RemoteControllerMBean
{
    /**
     * Start a CPU recording.
     */
    void startCPURecording(boolean includeWaitTime);

    /**
     * Stop a CPU recording.
     */
    void stopCPURecording();

    /**
     * Start allocation recording.
     */
    void startAllocRecording(boolean recordSizes);

    /**
     * Stop allocation recording.
     */
    void stopAllocRecording();

    /**
     * Add a bookmark.
     */
    void addBookmark(String text);

    /**
     * Trigger a heap dump.
     */
    void triggerHeapDump();

    /**
     * Trigger a heap dump with the specified options.
     */
    void triggerHeapDumpWithOptions(boolean runGc, boolean calculateRetainedSizes, boolean includeWeakReferences, boolean sendSnapshot);

    /**
     * Mark the current state of the heap.
     */
    void markHeap();

    /**
     * Save a snapshot to disc.
     */
    String saveSnapshot(String filename);

    /**
     * Start thread profiling.
     */
    void startThreadProfiling();

    /**
     * Stop thread profiling.
     */
    void stopThreadProfiling();

    /**
     * Start VM telemetry recording.
     */
    void startVMTelemetryRecording();

    /**
     * Stop VM telemetry recording.
     */
    void stopVMTelemetryRecording();

    /**
     * Register a snapshot filename to be saved when the controlled JVM is shut down.
     */
    void saveSnapshotOnExit(String filename);

    /**
     * Enable or disable a trigger group.
     */
    void enableTriggerGroup(boolean enable, String group) throws IllegalArgumentException;

    /**
     * Enable or disable all triggers.
     */
    void enableTriggers(boolean enable);

    /**
     * Start a complexity recording.
     */
    void startComplexityRecording();

    /**
     * Stop a complexity recording.
     */
    void stopComplexityRecording();

    /**
     * Start monitor recording.
     */
    void startMonitorRecording();

    /**
     * Start monitor recording with thresholds.
     */
    void startMonitorRecording(int nMinActivityPercent, int nMinWaitingThreads);

    /**
     * Stop monitor recording.
     */
    void stopMonitorRecording();

    /**
     * Trigger a thread dump.
     */
    void triggerThreadDump();

    /**
     * Trigger a monitor dump.
     */
    void triggerMonitorDump();

    /**
     * Start call tree recording for a probe.
     */
    void startProbeRecording(String probeName, boolean recordCpuTimes, boolean recordHeapAllocations);

    /**
     * Stop call tree recording for a probe.
     */
    void stopProbeRecording(String probeName);

    /**
     * Convert a relative path to an absolute path.
     * @param filename the relative path
     * @return the absolute path
     */
    String convertToAbsolutePath(String filename);
}
