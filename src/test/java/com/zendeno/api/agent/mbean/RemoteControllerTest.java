/*
 * Drives the controller through a JMX client proxy, registering it once with groups memory and io.
 * Each test saves a snapshot and searches its text. The record is never cleared, so each test
 * checks only that its own entry is present.
 */
package com.zendeno.api.agent.mbean;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.management.JMX;
import javax.management.ObjectName;
import org.junit.*;

/**
 * <p>Calls the controller over JMX, as a client does.</p>
 */
public class RemoteControllerTest
{
    private static RemoteControllerMBean controller;

    @BeforeClass
    public static void start() throws Exception
    {
        RemoteController.premain("memory,io");
        controller = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(), new ObjectName("com.zendeno.api.agent.mbean:type=RemoteController"), RemoteControllerMBean.class);
    }

    /**
     * Each call overwrites target/snapshot.txt with the whole record so far, and passes only if
     * the returned path is absolute.
     */
    private static boolean inSnapshot(String text) throws Exception
    {
        Path path = Path.of(controller.saveSnapshot("target/snapshot.txt"));
        return path.isAbsolute() && Files.readString(path).contains(text);
    }

    @Test
    public void commandsLandInSnapshot() throws Exception
    {
        controller.startProbeRecording("jdbc", true, false);
        assertTrue(inSnapshot("startProbeRecording[jdbc, true, false]"));
    }

    @Test
    public void dumpHoldsThreads() throws Exception
    {
        controller.triggerMonitorDump();
        // Each thread in the dump text starts with its quoted name, so this looks for the thread
        // named main.
        assertTrue(inSnapshot("\"main\""));
    }

    @Test
    public void triggerGroupMustBeNamed() throws Exception
    {
        // "cpu" is not a registered group, so the call throws and logs nothing; "io" is
        // registered, so the next call is recorded.
        assertThrows(IllegalArgumentException.class, () -> controller.enableTriggerGroup(true, "cpu"));
        controller.enableTriggerGroup(false, "io");
        assertTrue(inSnapshot("enableTriggerGroup[false, io]"));
    }
}
