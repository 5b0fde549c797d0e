/*
 * Exposes a JMX MBean whose operations all reach one invocation handler through a dynamic proxy.
 * The handler appends a timestamped line for each call to a shared in-memory record, and writes
 * that record to a file on request. premain builds the handler, wraps the proxy in a StandardMBean
 * and registers it on the platform MBean server. invoke is synchronized, so only one call at a
 * time touches the shared builder.
 */
package com.zendeno.api.agent.mbean;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * <p>The profiling controller. Stand-in: the native profiling engine is not part of this project;
 * each operation goes into a record of the session, and a snapshot is that record.</p>
 */
public record RemoteController(List<String> groups, StringBuilder record) implements InvocationHandler
{
    /**
     * Registers the controller; the options name the trigger groups.
     */
    public static void premain(String options) throws Exception
    {
        // Options are split on commas into trigger group names, so "memory,io" gives [memory, io];
        // null gives an empty list, so every group is rejected.
        Object proxy = Proxy.newProxyInstance(RemoteController.class.getClassLoader(), new Class<?>[] {RemoteControllerMBean.class}, new RemoteController(options == null ? List.of() : List.of(options.split(",")), new StringBuilder()));
        ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean((RemoteControllerMBean) proxy, RemoteControllerMBean.class), new ObjectName("com.zendeno.api.agent.mbean:type=RemoteController"));
    }

    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Exception
    {
        String name = method.getName();
        // Path operations return before the logging step, so saving a snapshot is never recorded
        // itself; convertToAbsolutePath only resolves the path against the working directory.
        if (name.matches("convertToAbsolutePath|saveSnapshot"))
        {
            Path path = Path.of((String) args[0]).toAbsolutePath();
            if (name.equals("saveSnapshot"))
            {
                Files.writeString(path, record);
            }
            return path.toString();
        }
        if (name.equals("saveSnapshotOnExit"))
        {
            // The hook calls back through the proxy, so the save at exit runs through invoke and
            // its lock; the registering call still falls through and is logged.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> ((RemoteControllerMBean) proxy).saveSnapshot((String) args[0])));
        }
        // A group that was not named is rejected before logging, so a failed call leaves no entry.
        if (name.equals("enableTriggerGroup") && !groups.contains(args[1]))
        {
            throw new IllegalArgumentException("No trigger group " + args[1]);
        }
        // args is null for operations with no parameters, so only the time and name are written;
        // startProbeRecording("jdbc", true, false) adds "startProbeRecording[jdbc, true, false]".
        record.append(Instant.now()).append(' ').append(name).append(args == null ? "" : Arrays.toString(args)).append('\n');
        if (name.matches("trigger(Thread|Monitor)Dump"))
        {
            // The monitor dump includes locked monitors and synchronizers; the thread dump passes
            // false for both.
            boolean locks = name.startsWith("triggerM");
            record.append(Arrays.toString(ManagementFactory.getThreadMXBean().dumpAllThreads(locks, locks))).append('\n');
        }
        return null;
    }
}
